package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Altitude mode as a enum type and
 * correlation between occasional codes
 * and enum type
 */
public enum AltitudeMode {
    /**
     * fromCode matches these numbers, not declaration order, so changing a number changes what
     * fromCode returns for it.
     */
    TRUE(0),
    APPARENT(1);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, AltitudeMode> byCode = new HashMap<>();

    static {
        for(AltitudeMode myenum : EnumSet.allOf(AltitudeMode.class)) {
            // Filled once at class load. Duplicated codes would keep only the last constant.
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    AltitudeMode(int code) {
        this.code = code;
    }

    /**
     * Get the altitude mode from a codes.
     *
     * @param   code  The code. Default is 0=TRUE
     * @return        The altitude mode
     * @see           AltitudeMode
     */
    static public AltitudeMode fromCode(int code) {
        AltitudeMode mode = byCode.get(code);
        if (mode == null)
            mode = TRUE;
        return mode;
    }

    public int getCode() {
        return code;
    }
}
