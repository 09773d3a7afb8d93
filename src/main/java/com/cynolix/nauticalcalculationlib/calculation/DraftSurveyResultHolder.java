/*
 * Carries one draft survey result as a single event object, keeping only the result in a
 * package-visible field.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyResult;

/**
 * Wraps a draft survey result for the event bus; the fragment argument is not kept.
 */
public class DraftSurveyResultHolder {
    DraftSurveyResult result;

    public DraftSurveyResultHolder(DraftSurveyFragment ctx, DraftSurveyResult result)
    {
        this.result = result;
    }
}
