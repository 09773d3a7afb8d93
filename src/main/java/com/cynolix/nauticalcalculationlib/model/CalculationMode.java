/*
 * Maps the integer codes 0 to 3 to constants through a map built when the class loads; fromId
 * falls back to AZIMUTH for unknown codes. getId returns the same code, so a constant stored as
 * its code reads back unchanged.
 */
package com.cynolix.nauticalcalculationlib.model;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CalculationMode {
     AZIMUTH(0),
     INITIAL_COURSE(1),
     RIGHT_ASCENSION(2),
     AZIMUTH_FROM_ASTRO(3);


    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, CalculationMode> byCode = new HashMap<>();

    static {
        // Runs once at class load. A repeated code would leave only the last constant reachable
        // through fromId.
        for(CalculationMode myenum : EnumSet.allOf(CalculationMode.class)) {
            byCode.put(myenum.getId(), myenum);
        }
    }

    /**
     * Equals the ordinal for every constant here, but fromId reads this field, so reordering the
     * constants keeps stored codes valid.
     */
    private int code;

    CalculationMode(int code) {
        this.code = code;
    }

    /**
     * Get a bearing type from a code.
     *
     * @param code The type code
     * @return The corresponding bearing type enum, AZIMUTH if the code is unknown
     */
    static public CalculationMode fromId(int code) {
        CalculationMode type = byCode.get(code);
        // Codes outside 0 to 3, negatives included, resolve here.
        if (type == null)
            type = AZIMUTH;
        return type;
    }

    public int getId() {
        return code;
    }
}
