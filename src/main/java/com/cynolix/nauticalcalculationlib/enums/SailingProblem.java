package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * fromCode matches codes, not ordinals, so changing a number changes what that code resolves to.
 */
public enum SailingProblem {
    LATITUDE_DIFFERENCE(0),
    LONGITUDE_DIFFERENCE(1),
    MERIDIONALS_PARTS(2),
    MERIDIONALS_PARTS_REVERSE(3),
    GHA_TO_LHA(4);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, SailingProblem> byCode = new HashMap<>();

    static {
        // Runs once at class load. Codes must be unique, or the later constant overwrites the
        // earlier one.
        for(SailingProblem myenum : EnumSet.allOf(SailingProblem.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    SailingProblem(int code) {
        this.code = code;
    }

    /**
     * Get a type of sailing problem from a code.
     *
     * @param code The type code
     * @return The corresponding sailing problem enum, LATITUDE_DIFFERENCE if the code is unknown
     */
    static public SailingProblem fromCode(int code) {
        SailingProblem type = byCode.get(code);
        if (type == null)
            type = LATITUDE_DIFFERENCE;
        return type;
    }

    public int getCode() {
        return code;
    }
}
