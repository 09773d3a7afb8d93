package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.ui.data.AlmanacResult;

/**
 * Event carrying an AlmanacResult instance with one boolean.
 */
public class FlaggedWrapper {
    public final AlmanacResult model;

    public final boolean flag;

    public FlaggedWrapper(AlmanacResult val, boolean flag) {
        this.model = val;

        this.flag = flag;
    }
}
