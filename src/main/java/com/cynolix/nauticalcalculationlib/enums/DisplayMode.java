/*
 * Display modes VALUE and TIME, coded 0 and 1. fromCode finds a constant through a map that the
 * static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DisplayMode {
    VALUE(0), TIME(1);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (DisplayMode e: EnumSet.allOf(DisplayMode.class)) {
            // Each mode is keyed by its boxed code.
            BY_CODE.put(e.getCode(), e);
        }
    }

    DisplayMode(int i) {
        this.code = i;
    }

    public static DisplayMode fromCode(int i) {
        DisplayMode result = (DisplayMode) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // A code other than 0 or 1, such as 2, returns VALUE and never null.
            return VALUE;
        }
    }

    public int getCode() {
        return this.code;
    }
}
