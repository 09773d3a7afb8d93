/*
 * Pressure units, each with a fixed integer code from 0 to 4. fromCode finds a constant through a
 * code-keyed map that the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PressureUnit {
    MILLIBAR(0), BAR(1), PASCAL(2), MMHG(3), ATMOSPHERE(4);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (PressureUnit e: EnumSet.allOf(PressureUnit.class)) {
            // The codes are distinct, so each unit gets its own entry.
            BY_CODE.put(e.getCode(), e);
        }
    }

    PressureUnit(int i) {
        this.code = i;
    }

    public static PressureUnit fromCode(int i) {
        PressureUnit result = (PressureUnit) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // An unknown code, such as 5, falls back to MILLIBAR and never to null.
            return MILLIBAR;
        }
    }

    public int getCode() {
        return this.code;
    }
}
