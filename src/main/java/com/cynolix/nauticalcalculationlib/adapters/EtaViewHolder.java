/*
 * Caches the speed, ETA and duration text views of one ReferenceAdapter row, stored as the row's
 * tag.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.TextView;

class EtaViewHolder {
    TextView speedView;
    TextView etaView;
    TextView durationView;

    EtaViewHolder() {
    }

}
