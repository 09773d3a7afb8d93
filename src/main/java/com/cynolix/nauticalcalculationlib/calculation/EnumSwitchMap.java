/*
 * Holds two lookup tables indexed by enum ordinal. They turn AltitudeType TRUE and SEXTANT into 1
 * and 2, and CalculationError NO_ERROR and NO_ELIGIBLE_OBSERVATION into 1 and 2, while every other
 * ordinal keeps the default 0; both are filled once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.celestial.CalculationError;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

class EnumSwitchMap {
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$AltitudeType = new int[AltitudeType.values().length];
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$celestial$ErrorCode;

    static {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0.
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AltitudeType[AltitudeType.TRUE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AltitudeType[AltitudeType.SEXTANT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$cynolix$nauticalcalculationlib$celestial$ErrorCode = new int[CalculationError.values().length];
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$celestial$ErrorCode[CalculationError.NO_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$celestial$ErrorCode[CalculationError.NO_ELIGIBLE_OBSERVATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
