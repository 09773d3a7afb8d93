/*
 * Wraps one ResultSection in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.ResultSection;

public class LegWrapper {
    public final ResultSection model;

    public LegWrapper(ResultSection val) {
        this.model = val;
    }
}
