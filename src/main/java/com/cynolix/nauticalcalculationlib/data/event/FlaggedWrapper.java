package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.data.inputdata.FlaggedData;

/**
 * Event carrying a FlaggedData instance with one boolean.
 */
public class FlaggedWrapper {
    public final FlaggedData model;

    public final boolean flag;

    public FlaggedWrapper(FlaggedData val, boolean flag) {
        this.model = val;

        this.flag = flag;
    }
}
