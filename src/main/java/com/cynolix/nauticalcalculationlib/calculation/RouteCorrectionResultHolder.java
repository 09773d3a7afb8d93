/*
 * Carries one route correction result as a single object in a final public field, set once in the
 * constructor and never changed.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RouteCorrectionResultData;

/**
 * Holds route correction result data; the fragment argument is not kept.
 */
public class RouteCorrectionResultHolder {
    public final RouteCorrectionResultData data;

    public RouteCorrectionResultHolder(RouteCorrectionFragment routeCorrectionFragment, RouteCorrectionResultData data) {
        this.data = data;

    }
}
