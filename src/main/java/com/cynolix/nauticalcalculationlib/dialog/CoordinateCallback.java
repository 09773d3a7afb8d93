/*
 * Declares a callback that returns a ClockTime event under the caller's request id.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import com.cynolix.nauticalcalculationlib.celestial.ClockTime;

public interface CoordinateCallback {

    void onCoordinateSet(long requestId, ClockTime event);
}
