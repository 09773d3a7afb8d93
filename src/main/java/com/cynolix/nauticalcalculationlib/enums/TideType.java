package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TideType {
    TIDE_AT_TIME(0),
    TIME_AT_TIDE(1);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, TideType> byCode = new HashMap<>();

    static {
        // Built once at class load. Codes must stay unique, or fromCode would reach only the last
        // duplicate.
        for(TideType myenum : EnumSet.allOf(TideType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    TideType(int code) {
        this.code = code;
    }

    /**
     * Get a type of tide type from a code.
     *
     * @param code The type code
     * @return The corresponding tide type enum, TIDE_AT_TIME if the code is unknown
     */
    static public TideType fromCode(int code) {
        TideType type = byCode.get(code);
        // Codes other than 0 and 1 resolve to the zero-coded constant.
        if (type == null)
            type = TIDE_AT_TIME;
        return type;
    }

    public int getCode() {
        return code;
    }
}
