/*
 * Interval modes INTERVALS and SINGLE, coded 0 and 1. fromCode finds a constant through a
 * code-keyed map that the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum IntervalMode {
    INTERVALS(0), SINGLE(1);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (IntervalMode e: EnumSet.allOf(IntervalMode.class)) {
            // Each mode is keyed by its boxed code.
            BY_CODE.put(e.getCode(), e);
        }
    }

    IntervalMode(int i) {
        this.code = i;
    }

    public static IntervalMode fromCode(int i) {
        IntervalMode result = (IntervalMode) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // Any code other than 0 or 1 returns INTERVALS and never null.
            return INTERVALS;
        }
    }

    public int getCode() {
        return this.code;
    }
}
