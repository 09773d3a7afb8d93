/*
 * Callback that receives the previous and the new CompassDetection together with an ActionType
 * mode.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.enums.ActionType;

public interface PositionCallback {
    void onPositionChanged(CompassDetection oldPosition, CompassDetection newPosition, ActionType mode);
}
