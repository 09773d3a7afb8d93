/*
 * Callback that receives a Latitude value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.coordinate.Latitude;

public interface OnMeasureUnitListener {
    void onMeasureUnit(long key, Latitude value);
}
