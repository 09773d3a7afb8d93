package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CalculationType {
    SPEED_AT_TIME(0),
    TIME_AT_SPEED(1),
    DISTANCE(2);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, CalculationType> byCode = new HashMap<>();

    static {
        // Runs once at class load. A code shared by two constants would map only to the last one.
        for(CalculationType myenum : EnumSet.allOf(CalculationType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    CalculationType(int code) {
        this.code = code;
    }

    /**
     * Get a calculation type from a code.
     *
     * @param code The type code
     * @return The corresponding calculation type enum, SPEED_AT_TIME if the code is unknown
     */
    static public CalculationType fromIndex(int code) {
        CalculationType type = byCode.get(code);
        // Any code other than 0, 1 or 2 resolves to the zero-coded constant.
        if (type == null)
            type = SPEED_AT_TIME;
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return getCode();
    }
}
