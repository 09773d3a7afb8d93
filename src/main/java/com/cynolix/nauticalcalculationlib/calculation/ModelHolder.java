/*
 * Wraps a ResultDisplayValues in a final public field; the fragment argument is not kept.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ResultDisplayValues;

public class ModelHolder {

    public final ResultDisplayValues model;

    public ModelHolder(PointOnLoxodromeFragment fragment, ResultDisplayValues model) {

        this.model = model;

    }
}
