/*
 * Callback that receives a Coordinate value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public interface OnValueListener {
    void onValue(long key, Coordinate value);
}
