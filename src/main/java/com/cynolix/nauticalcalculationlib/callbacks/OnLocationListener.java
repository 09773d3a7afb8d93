/*
 * Callback that receives a Declination value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.Declination;

public interface OnLocationListener {
    void onLocation(long key, Declination value);
}
