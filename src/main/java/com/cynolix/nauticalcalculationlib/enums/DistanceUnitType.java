package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DistanceUnitType {
    NAUTICAL_MILES(0),
    KILOMETER(1),
    FOOT(2),
    METER(3),
    MILES(4),
    YARD(5);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, DistanceUnitType> byCode = new HashMap<>();

    static {
        // Filled once at class load. Each code must be unique, since a duplicate overwrites the
        // earlier map entry.
        for(DistanceUnitType myenum : EnumSet.allOf(DistanceUnitType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    DistanceUnitType(int code) {
        this.code = code;
    }

    /**
     * Get a distance unit type from a code.
     *
     * @param code The type code
     * @return The corresponding distance unit type enum, NAUTICAL_MILES if the code is unknown
     */
    static public DistanceUnitType fromCode(int code) {
        DistanceUnitType type = byCode.get(code);
        // Any code outside 0 to 5, negatives included, resolves to the zero-coded constant.
        if (type == null)
            type = NAUTICAL_MILES;
        return type;
    }

    public int getCode() {
        return code;
    }
}
