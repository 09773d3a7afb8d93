/*
 * Callback that receives a TimeOfDay value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;

public interface OnTrackListener {
    void onTrack(long key, TimeOfDay trackValue);
}
