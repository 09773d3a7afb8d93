/*
 * Callback that receives a Longitude value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.coordinate.Longitude;

public interface OnFactorListener {
    void onFactor(long key, Longitude longitude);
}
