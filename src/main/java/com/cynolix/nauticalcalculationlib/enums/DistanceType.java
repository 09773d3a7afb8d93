package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DistanceType {
    RL(0),
    GC(1),
    WGS84(2);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, DistanceType> byCode = new HashMap<>();

    static {
        // Built once at class load. Codes must stay distinct, or the later constant replaces the
        // earlier one in the map.
        for(DistanceType myenum : EnumSet.allOf(DistanceType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    DistanceType(int code) {
        this.code = code;
    }

    /**
     * Get the distance type from a codes.
     *
     * @param   code  The code. Default is 0=RL
     * @return        The distance type
     * @see           DistanceType
     */
    static public DistanceType fromCode(int code) {
        DistanceType type = byCode.get(code);
        // Codes outside 0 to 2 resolve here.
        if (type == null)
            type = RL;
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return getCode();
    }
}
