package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RouteCorrectionResultData;

/**
 * Holds route correction result data; the fragment argument is not kept.
 */
public class ResultHolder4 {
    public final RouteCorrectionResultData data;

    public ResultHolder4(RouteCorrectionFragment routeCorrectionFragment, RouteCorrectionResultData data) {
        this.data = data;

    }
}
