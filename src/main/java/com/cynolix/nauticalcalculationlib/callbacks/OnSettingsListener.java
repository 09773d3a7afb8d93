/*
 * Callback that receives a PolarAngle value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;

public interface OnSettingsListener {
    void onSettings(long key, PolarAngle settingsData);
}
