/*
 * Keeps the three text views of one deviation row so that TableAdapter can reuse them through the
 * row view's tag.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.TextView;

class DeviationViewHolder {
    TextView headingView;
    TextView deviationView;
    TextView compassView;

    DeviationViewHolder() {
    }

}
