/*
 * The final model field keeps exactly the reference passed to the constructor, including null.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.feature.data.WindResultData;

/**
 * Event carrying a WindResultData instance.
 */
public class ComputationWrapper {
    public final WindResultData model;

    public ComputationWrapper(WindResultData val) {
        this.model = val;
    }
}
