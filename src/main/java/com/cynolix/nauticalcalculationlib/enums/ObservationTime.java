/*
 * Observation times AM, M and PM, coded 0 to 2. fromCode finds a constant through a map that the
 * static block fills once, when the class loads.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ObservationTime {
    OBSERVATION_AM(0), OBSERVATION_M(1), OBSERVATION_PM(2);

    private int code;

    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap();

    static {
        for (ObservationTime e: EnumSet.allOf(ObservationTime.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    ObservationTime(int i) {
        this.code = i;
    }

    public static ObservationTime fromCode(int i) {
        // There is no fallback here: a code such as 3 yields null, and callers must handle that.
        return (ObservationTime) BY_CODE.get(i);
    }

    public int getCode() {
        return this.code;
    }
}
