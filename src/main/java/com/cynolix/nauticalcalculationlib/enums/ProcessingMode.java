/*
 * Processing modes SMART and COMPLETE, coded 0 and 1. fromCode finds a constant through a map that
 * the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ProcessingMode {
    SMART(0), COMPLETE(1);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (ProcessingMode e: EnumSet.allOf(ProcessingMode.class)) {
            // Each mode is keyed by its boxed code.
            BY_CODE.put(e.getCode(), e);
        }
    }

    ProcessingMode(int i) {
        this.code = i;
    }

    public static ProcessingMode fromCode(int i) {
        ProcessingMode result = (ProcessingMode) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // Any code other than 0 or 1 returns SMART and never null.
            return SMART;
        }
    }

    public int getCode() {
        return this.code;
    }
}
