/*
 * Reports a keyed change to a BearingField, or a selection of one without a key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;

public interface OnItemListener {
    void onItemChanged(long key, BearingField item);
    void onItemSelected(BearingField item);
}
