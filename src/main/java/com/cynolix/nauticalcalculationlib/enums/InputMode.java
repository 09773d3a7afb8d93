package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum InputMode {
    AUTO(0),
    MANUAL(1);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, InputMode> byCode = new HashMap<>();

    static {
        // Populated once at class load. A duplicate code would leave the earlier constant
        // unreachable by code.
        for(InputMode myenum : EnumSet.allOf(InputMode.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    InputMode(int code) {
        this.code = code;
    }

    /**
     * Get a type of input mode from a code.
     *
     * @param code The type code
     * @return The corresponding input mode enum, AUTO if the code is unknown
     */
    static public InputMode fromCode(int code) {
        InputMode type = byCode.get(code);
        // Codes other than 0 and 1 fall back here.
        if (type == null)
            type = AUTO;
        return type;
    }

    public int getCode() {
        return code;
    }
}
