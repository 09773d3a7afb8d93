/*
 * Wraps one CorrectionResultData in a final model field that only the constructor sets, null
 * included.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.CorrectionResultData;

public class DistanceWrapper {
    public final CorrectionResultData model;

    public DistanceWrapper(CorrectionResultData val) {
        this.model = val;
    }
}
