/*
 * Datum choices, each with a fixed integer code. fromCode finds a constant through a
 * code-to-constant map that the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Datum {
    RL(0), GC(1), WGS84(2);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (Datum e: EnumSet.allOf(Datum.class)) {
            // The int code is boxed to Integer, and so is the lookup key in fromCode, so the keys
            // match.
            BY_CODE.put(e.getCode(), e);
        }
    }

    Datum(int i) {
        this.code = i;
    }

    public static Datum fromCode(int i) {
        Datum result = (Datum) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // An unknown code falls back to RL, so fromCode(7) returns RL and never null.
            return RL;
        }
    }

    public int getCode() {
        return this.code;
    }
}
