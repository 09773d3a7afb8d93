/*
 * Carries a WaypointResultData through the event bus; PositionCalcThread posts one after each
 * position calculation.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.WaypointResultData;

public class CalcResultEvent {

    public final WaypointResultData result;

    public CalcResultEvent(PointOnWgs84Fragment owner, WaypointResultData result) {
        this.result = result;
    }
}
