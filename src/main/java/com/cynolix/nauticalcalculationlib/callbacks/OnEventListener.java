/*
 * Callback that receives a DmsAngle value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;

public interface OnEventListener {
    void onEvent(long key, DmsAngle angle);
}
