/*
 * Wraps one public, mutable Deviation value in a field named speedUnit.
 */
package com.cynolix.nauticalcalculationlib.model;

import com.cynolix.nauticalcalculationlib.inputdata.Deviation;

public class SpeedSetting {

    public Deviation speedUnit;

    public SpeedSetting(Deviation speedUnit) {
        this.speedUnit = speedUnit;
    }

}
