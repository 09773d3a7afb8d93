/*
 * Maps the stored codes 0 and 1 to NORIES and ITA through a map built when the class loads. getId
 * returns the code, so both constants survive being stored as an int and read back with fromId.
 */
package com.cynolix.nauticalcalculationlib.model;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TablesFormat {
    NORIES(0),
    ITA(1);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, TablesFormat> byCode = new HashMap<>();

    static {
        // Duplicate codes would let the later constant overwrite the earlier one here.
        for(TablesFormat myenum : EnumSet.allOf(TablesFormat.class)) {
            byCode.put(myenum.getId(), myenum);
        }
    }

    /**
     * Kept separate from the ordinal; fromId looks up this value only.
     */
    private int code;

    TablesFormat(int code) {
        this.code = code;
    }

    /**
     * Get a region code from a code.
     *
     * @param code The type code
     * @return The corresponding region code enum, or null if the code is unknown
     */
    static public TablesFormat fromId(int code) {
        // There is no fallback here, unlike the other coded enums, so callers must handle null.
        return byCode.get(code);
    }

    public int getId() {
        return code;
    }
}
