/*
 * The model reference is final and is exactly what the constructor received, including null.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.ui.inputdata.AverageSpeedResult;

/**
 * Event carrying an AverageSpeedResult instance.
 */
public class ShipWrapper {
    public final AverageSpeedResult model;

    public ShipWrapper(AverageSpeedResult val) {
        this.model = val;
    }
}
