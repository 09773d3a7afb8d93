/*
 * Wraps one RouteResultData in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.RouteResultData;

public class StarWrapper {
    public final RouteResultData model;

    public StarWrapper(RouteResultData val) {
        this.model = val;
    }
}
