/*
 * Measure modes ROUTE and DISTANCE, coded 0 and 1. fromCode finds a constant through a map that
 * the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MeasureMode {
    ROUTE(0), DISTANCE(1);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (MeasureMode e: EnumSet.allOf(MeasureMode.class)) {
            // Each mode is keyed by its boxed code.
            BY_CODE.put(e.getCode(), e);
        }
    }

    MeasureMode(int i) {
        this.code = i;
    }

    public static MeasureMode fromCode(int i) {
        MeasureMode result = (MeasureMode) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // The fallback is DISTANCE, code 1, not the code 0 constant, so fromCode(3) returns
            // DISTANCE.
            return DISTANCE;
        }
    }

    public int getCode() {
        return this.code;
    }
}
