/*
 * Callback that receives an Altitude value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;

public interface OnResultListener {
    void onResult(long key, Altitude altitude);
}
