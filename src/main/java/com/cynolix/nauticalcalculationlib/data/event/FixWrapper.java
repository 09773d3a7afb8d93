/*
 * Wraps one ResultTable in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.ResultTable;

public class FixWrapper {
    public final ResultTable model;

    public FixWrapper(ResultTable val) {
        this.model = val;
    }
}
