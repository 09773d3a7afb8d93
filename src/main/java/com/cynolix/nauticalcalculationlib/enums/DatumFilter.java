/*
 * Datum filter choices, each with a fixed integer code. fromCode finds a constant through a map
 * keyed by code, which the static block fills once when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DatumFilter {
    ONLY_RL(0), ONLY_WGS84(1), ALL(2), CUSTOM(3);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (DatumFilter e: EnumSet.allOf(DatumFilter.class)) {
            // The codes are distinct, so no put overwrites an earlier entry.
            BY_CODE.put(e.getCode(), e);
        }
    }

    DatumFilter(int i) {
        this.code = i;
    }

    public static DatumFilter fromCode(int i) {
        DatumFilter result = (DatumFilter) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // An unknown code such as 9 or -1 falls back to ONLY_RL and never yields null.
            return ONLY_RL;
        }
    }

    public int getCode() {
        return this.code;
    }
}
