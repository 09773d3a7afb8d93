package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Angle format as a enum type and
 * correlation between occasional codes
 * and enum type
 */

public enum AngleFormat {
    /**
     * fromCode matches these numbers, not declaration order, so changing a number changes which
     * format it returns.
     */
    GMS(0),
    GM3(1),
    GM2(2),
    GM1(3),
    G(4),
    RAD(5);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, AngleFormat> byCode = new HashMap<>();

    static {
        // Runs once at class load. Two constants with one code would leave only the later one
        // reachable.
        for(AngleFormat myenum : EnumSet.allOf(AngleFormat.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    AngleFormat(int code) {
        this.code = code;
    }

    /**
     * Get a type of angle format from a code.
     *
     * @param code The type code
     * @return The corresponding angle format enum, GMS if the code is unknown
     */
    static public AngleFormat fromCode(int code) {
        AngleFormat type = byCode.get(code);
        if (type == null)
            type = GMS;
        return type;
    }

    public int getCode() {
        return code;
    }

    static public AngleFormat fromIndex(int index) {
        return fromCode(index);
    }

    public int getIndex() {
        return getCode();
    }
}
