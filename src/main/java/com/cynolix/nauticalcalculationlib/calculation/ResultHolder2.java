package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyResult;

/**
 * Wraps a draft survey result for the event bus; the fragment argument is not kept.
 */
public class ResultHolder2 {
    DraftSurveyResult result;

    public ResultHolder2(DraftSurveyFragment ctx, DraftSurveyResult result)
    {
        this.result = result;
    }
}
