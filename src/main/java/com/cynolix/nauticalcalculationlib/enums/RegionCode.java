package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RegionCode {
    NORIES(0),
    ITA(1);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, RegionCode> byCode = new HashMap<>();

    static {
        // Duplicate codes would let the later constant overwrite the earlier one here.
        for(RegionCode myenum : EnumSet.allOf(RegionCode.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    RegionCode(int code) {
        this.code = code;
    }

    /**
     * Get a region code from a code.
     *
     * @param code The type code
     * @return The corresponding region code enum, or null if the code is unknown
     */
    static public RegionCode fromCode(int code) {
        // There is no fallback here, unlike the other coded enums, so callers must handle null.
        return byCode.get(code);
    }

    public int getCode() {
        return code;
    }
}
