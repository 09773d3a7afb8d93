/*
 * Wraps one AverageSpeedResultData in a final model field that only the constructor sets, null
 * included.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.AverageSpeedResultData;

public class PointWrapper {
    public final AverageSpeedResultData model;

    public PointWrapper(AverageSpeedResultData val) {
        this.model = val;
    }
}
