package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum BearingType {
     AZIMUTH(0),
     INITIAL_COURSE(1),
     RIGHT_ASCENSION(2),
     AZIMUTH_FROM_ASTRO(3);


    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, BearingType> byCode = new HashMap<>();

    static {
        // Runs once at class load. A repeated code would leave only the last constant reachable
        // through fromCode.
        for(BearingType myenum : EnumSet.allOf(BearingType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    BearingType(int code) {
        this.code = code;
    }

    /**
     * Get a bearing type from a code.
     *
     * @param code The type code
     * @return The corresponding bearing type enum, AZIMUTH if the code is unknown
     */
    static public BearingType fromCode(int code) {
        BearingType type = byCode.get(code);
        // Codes outside 0 to 3, negatives included, resolve here.
        if (type == null)
            type = AZIMUTH;
        return type;
    }

    public int getCode() {
        return code;
    }
}
