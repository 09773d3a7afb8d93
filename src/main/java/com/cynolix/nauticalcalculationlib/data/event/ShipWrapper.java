package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.data.inputdata.ShipData;

/**
 * Event carrying a ShipData instance.
 */
public class ShipWrapper {
    public final ShipData model;

    public ShipWrapper(ShipData val) {
        this.model = val;
    }
}
