/*
 * Route modes PLANNING and EXECUTION, coded 0 and 1. fromCode finds a constant through a
 * code-keyed map that the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RouteMode {
    PLANNING(0), EXECUTION(1);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (RouteMode e: EnumSet.allOf(RouteMode.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    RouteMode(int i) {
        this.code = i;
    }

    public static RouteMode fromCode(int i) {
        RouteMode result = (RouteMode) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // An unknown code, such as 2, falls back to PLANNING and never to null.
            return PLANNING;
        }
    }

    public int getCode() {
        return this.code;
    }

    /**
     * The index is the code itself, so EXECUTION gives 1.
     */
    public int getIndex() {
        return getCode();
    }
}
