/*
 * Wraps one CalculationResult in a final model field that only the constructor sets, null
 * included.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;

public class SolutionWrapper {
    public final CalculationResult model;

    public SolutionWrapper(CalculationResult val) {
        this.model = val;
    }
}
