/*
 * Wraps one GraphLineInputData in a final model field that only the constructor sets, null
 * included.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.GraphLineInputData;

public class SightWrapper {
    public final GraphLineInputData model;

    public SightWrapper(GraphLineInputData val) {
        this.model = val;
    }
}
