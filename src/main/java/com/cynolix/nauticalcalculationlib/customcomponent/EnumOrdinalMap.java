/*
 * Lookup arrays that map an enum constant's ordinal to a case number. AltitudeType TRUE and
 * SEXTANT map to 1 and 2. ObservationTime AM, PM and M map to 1, 2 and 3.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.enums.ObservationTime;

/**
 * ordinal lookup tables for switches over altitude and observation types
 */
class EnumOrdinalMap {
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$AltitudeType = new int[AltitudeType.values().length];
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$ObservationType;

    static {
        // Each entry is set in its own try block. A NoSuchFieldError for one constant therefore
        // leaves only that slot at the int default of 0, and the other entries are still filled.
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AltitudeType[AltitudeType.TRUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AltitudeType[AltitudeType.SEXTANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The array is sized by the number of ObservationTime constants. Any constant not listed
        // below keeps 0, which matches none of the case numbers.
        $SwitchMap$com$cynolix$nauticalcalculationlib$model$ObservationType = new int[ObservationTime.values().length];
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$ObservationType[ObservationTime.OBSERVATION_AM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$ObservationType[ObservationTime.OBSERVATION_PM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$ObservationType[ObservationTime.OBSERVATION_M.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
