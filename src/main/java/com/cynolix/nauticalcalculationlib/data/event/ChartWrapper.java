/*
 * Wraps one GraphResultData in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.GraphResultData;

public class ChartWrapper {
    public final GraphResultData model;

    public ChartWrapper(GraphResultData val) {
        this.model = val;
    }
}
