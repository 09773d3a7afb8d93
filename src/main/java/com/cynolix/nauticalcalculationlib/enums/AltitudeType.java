package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AltitudeType {
    TRUE(0),
    SEXTANT(1);


    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, AltitudeType> byCode = new HashMap<>();

    static {
        // Populated once at class load. A repeated code would make the earlier constant
        // unreachable by code.
        for(AltitudeType myenum : EnumSet.allOf(AltitudeType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    AltitudeType(int code) {
        this.code = code;
    }

    /**
     * Get a type of altitude from a code.
     *
     * @param code The type code
     * @return The corresponding altitude enum, TRUE if the code is unknown
     */
    static public AltitudeType fromIndex(int code) {
        AltitudeType type = byCode.get(code);
        // Any code besides 0 and 1, negatives included, falls back here.
        if (type == null)
            type = TRUE;
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return getCode();
    }
}
