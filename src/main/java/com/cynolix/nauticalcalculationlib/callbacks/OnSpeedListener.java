/*
 * Callback that receives a GreenwichHourAngle value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;

public interface OnSpeedListener {
    void onSpeed(long key, GreenwichHourAngle value);
}
