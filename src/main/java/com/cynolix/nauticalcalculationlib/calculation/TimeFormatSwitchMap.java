/*
 * Builds two static int arrays indexed by enum ordinal. UTC, LOCAL_AUTO, LOCAL_MANUAL_1H and
 * LOCAL_MANUAL_15M get the numbers 1 to 4, and MANUAL and AUTO get 1 and 2. For example,
 * timeFormatCases[TimeFormat.UTC.ordinal()] is 1.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.enums.InputMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

// Ordinal lookup tables used by switches over TimeFormat and InputMode.
class TimeFormatSwitchMap {
    /**
     * Sized from values(), so every ordinal has a slot. A slot not assigned below reads 0.
     */
    static final int[] timeFormatCases = new int[TimeFormat.values().length];
    static final int[] inputModeCases;

    static {
        // Each assignment has its own try. A constant absent at run time then raises
        // NoSuchFieldError for that slot only; the slot stays 0 and the remaining slots are still
        // filled.
        try {
            timeFormatCases[TimeFormat.UTC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            timeFormatCases[TimeFormat.LOCAL_AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            timeFormatCases[TimeFormat.LOCAL_MANUAL_1H.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            timeFormatCases[TimeFormat.LOCAL_MANUAL_15M.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        inputModeCases = new int[InputMode.values().length];
        try {
            inputModeCases[InputMode.MANUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            inputModeCases[InputMode.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
