package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.TextResultShort;

/**
 * Event carrying a TextResultShort instance.
 */
public class ResultWrapper {
    public final TextResultShort model;

    public ResultWrapper(TextResultShort val) {
        this.model = val;
    }
}
