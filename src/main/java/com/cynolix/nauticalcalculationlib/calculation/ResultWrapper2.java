package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ReportTextData;

public class ResultWrapper2 {
    public final ReportTextData model;

    /**
     * The fragment argument is not stored; only the model is kept.
     */
    public ResultWrapper2(CompassErrorFragment optionActivity, ReportTextData model) {
        this.model = model;
    }
}
