/*
 * Detection modes, each with a fixed integer code. fromCode finds a constant through a code-keyed
 * map that the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DetectMode {
    DETECT_EFFETTIVE(0), DETECT_SHIP(1), DETECT_DRIFT(2);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (DetectMode e: EnumSet.allOf(DetectMode.class)) {
            // Each constant is keyed by its boxed code, and the codes 0 to 2 are distinct.
            BY_CODE.put(e.getCode(), e);
        }
    }

    DetectMode(int i) {
        this.code = i;
    }

    public static DetectMode fromCode(int i) {
        DetectMode result = (DetectMode) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // A code outside 0 to 2, such as 5, falls back to DETECT_EFFETTIVE and never to null.
            return DETECT_EFFETTIVE;
        }
    }

    public int getCode() {
        return this.code;
    }
}
