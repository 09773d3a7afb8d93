/*
 * Holds the title view and the value view of one two-text row.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.TextView;

class TextPairViewHolder {
    TextView titleView;

    TextView valueView;
}
