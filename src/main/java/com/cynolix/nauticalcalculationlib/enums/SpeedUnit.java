/*
 * Speed units, each with a fixed integer code from 0 to 4. fromCode finds a constant through a map
 * keyed by code that the static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SpeedUnit {
    KTS(0), KMH(1), MS(2), MPH(3), FTS(4);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (SpeedUnit e: EnumSet.allOf(SpeedUnit.class)) {
            // The codes are distinct, so no entry replaces another.
            BY_CODE.put(e.getCode(), e);
        }
    }

    SpeedUnit(int i) {
        this.code = i;
    }

    public static SpeedUnit fromCode(int i) {
        SpeedUnit result = (SpeedUnit) BY_CODE.get(i);
        if(result != null) {
            return result;
        } else {
            // An unknown code, such as 7, falls back to KTS and never to null.
            return KTS;
        }
    }

    public int getCode() {
        return this.code;
    }
}
