/*
 * Event object carrying one CalculationResult, posted on the default EventBus when
 * LineCalculationThread finishes a calculation.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;

public class CalculationEvent {

    public final CalculationResult result;

    public CalculationEvent(CoordinateUtilityCalculation owner, CalculationResult result) {
        this.result = result;
    }
}
