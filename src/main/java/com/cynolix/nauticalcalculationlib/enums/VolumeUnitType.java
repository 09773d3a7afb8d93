package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum VolumeUnitType {
   CUFT_LT(0),
   CUFT_T(1),
   CUM_T(2),
   CUM_LT(3),
   LT_CUM(4),
   T_CUM(5);


    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, VolumeUnitType> byCode = new HashMap<>();

    static {
        // Filled once when the class loads. Each code must be unique, or the later constant
        // replaces the earlier one in the map.
        for(VolumeUnitType myenum : EnumSet.allOf(VolumeUnitType.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    VolumeUnitType(int code) {
        this.code = code;
    }

    /**
     * Get a volume unit type from a code.
     *
     * @param code The type code
     * @return The corresponding volume unit type enum, CUM_T if the code is unknown
     */
    static public VolumeUnitType fromCode(int code) {
        VolumeUnitType type = byCode.get(code);
        // Codes outside 0 to 5 land here.
        if (type == null)
            type = CUM_T;
        return type;
    }

    public int getCode() {
        return code;
    }
}
