/*
 * Two-way callback that receives a keyed mode change with a boolean flag and also supplies the
 * current ObservationInputData on request.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;

public interface OnModeListener {
    void onModeChanged(long key, ObservationInputData observationMode, boolean value);
    ObservationInputData currentMode();
}
