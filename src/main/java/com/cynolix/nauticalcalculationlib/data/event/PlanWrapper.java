/*
 * Wraps one PositionLabels in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.PositionLabels;

public class PlanWrapper {
    public final PositionLabels model;

    public PlanWrapper(PositionLabels val) {
        this.model = val;
    }
}
