package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.data.inputdata.ComputationData;

/**
 * Event carrying a ComputationData instance.
 */
public class ComputationWrapper {
    public final ComputationData model;

    public ComputationWrapper(ComputationData val) {
        this.model = val;
    }
}
