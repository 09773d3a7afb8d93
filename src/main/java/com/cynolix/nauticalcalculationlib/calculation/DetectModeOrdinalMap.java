/*
 * Maps each DetectMode ordinal to a switch case number: DETECT_EFFETTIVE to 1, DETECT_SHIP to 2,
 * DETECT_DRIFT to 3, and any other constant keeps the array default 0.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.enums.DetectMode;

// Ordinal lookup table for switch statements over CurrentDetectType.
class DetectModeOrdinalMap {
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$CurrentDetectType = new int[DetectMode.values().length];

    static {
        // Each entry sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError and skips only that entry, leaving it 0.
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$CurrentDetectType[DetectMode.DETECT_EFFETTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$CurrentDetectType[DetectMode.DETECT_SHIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$CurrentDetectType[DetectMode.DETECT_DRIFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
