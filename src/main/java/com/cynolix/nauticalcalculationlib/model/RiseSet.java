/*
 * Maps the stored codes 0 and 1 to RISE and SET through a map filled when the class loads. getCode
 * returns the code, so both constants survive being stored as an int and read back with fromCode.
 */
package com.cynolix.nauticalcalculationlib.model;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RiseSet {
    RISE(0),
    SET(1);


    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, RiseSet> byCode = new HashMap<>();

    static {
        // Filled once at class load. Keep codes distinct, since a duplicate would overwrite the
        // earlier entry.
        for(RiseSet myenum : EnumSet.allOf(RiseSet.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    /**
     * Kept separate from the ordinal, so lookups depend only on these declared codes.
     */
    private int code;

    RiseSet(int code) {
        this.code = code;
    }

    /**
     * Get a rise/set event from a code.
     *
     * @param code The type code
     * @return The corresponding rise/set event enum, SET if the code is unknown
     */
    static public RiseSet fromCode(int code) {
        RiseSet type = byCode.get(code);
        // The fallback is SET, not the zero-coded RISE, unlike most enums here.
        if (type == null)
            type = SET;
        return type;
    }

    public int getCode() {
        return code;
    }
}
