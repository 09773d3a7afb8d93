package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConverterCategory {
    DISTANCE(0),
    SPEED(1),
    PRESSURE(2),
    ANGLE(3),
    STOWAGE(4);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, ConverterCategory> byCode = new HashMap<>();

    static {
        // Filled once at class load. A repeated code would make fromIndex return only the later
        // constant.
        for(ConverterCategory myenum : EnumSet.allOf(ConverterCategory.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    ConverterCategory(int code) {
        this.code = code;
    }

    /**
     * Get a converter category from a code.
     *
     * @param code The type code
     * @return The corresponding converter category enum, DISTANCE if the code is unknown
     */
    static public ConverterCategory fromIndex(int code) {
        ConverterCategory type = byCode.get(code);
        // Any code outside 0 to 4, negatives included, maps to the zero-coded constant.
        if (type == null)
            type = DISTANCE;
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return getCode();
    }
}
