/*
 * Callback that receives a SexagesimalAngle value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;

public interface OnQuantityListener {
    void onQuantity(long key, SexagesimalAngle measure);
}
