/*
 * Wraps one ReportTextData in a public final field, so the model reference cannot be swapped after
 * construction.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ReportTextData;

public class CompassErrorResultWrapper {
    public final ReportTextData model;

    /**
     * The fragment argument is not stored; only the model is kept.
     */
    public CompassErrorResultWrapper(CompassErrorFragment optionActivity, ReportTextData model) {
        this.model = model;
    }
}
