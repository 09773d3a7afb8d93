/*
 * Eight moon phases, coded 0 to 7 in order from new moon through full moon, which is 4, to waning
 * crescent. getCode returns a phase's number.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MoonPhase {
    NEW_MOON(0), WAXING_CRESCENT(1), FIRST_QUARTER(2), WAXING_GIBBOUS(3), FULL_MOON(4), WANING_GIBBOUS(5), LAST_QUARTER(6), WANING_CRESCENT(7);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (MoonPhase e: EnumSet.allOf(MoonPhase.class)) {
            // Each phase is keyed by its boxed code.
            BY_CODE.put(e.getCode(), e);
        }
    }

    MoonPhase(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
