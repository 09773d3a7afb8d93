/*
 * Enumerates value kinds, each tagged with an integer code, and maps codes back to constants.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ValueType {
    VALUE(0),
    G(1),
    GM1(2),
    GM2(3),
    GM3(4),
    GMS(5),
    RAD(6);
    /**
     * Filled once by the static block below and keyed by each constant's Integer code.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map BY_CODE = new HashMap<>();
    private int code;

    // Map every constant by its code.
    static {
        for(ValueType e : EnumSet.allOf(ValueType.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    private ValueType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    /**
     * Unknown codes fall back to VALUE, so fromCode(2) gives GM1 and fromCode(9) gives VALUE.
     */
    public static ValueType fromCode(int code){
        ValueType ret= (ValueType) BY_CODE.get(code);
        return ret!=null ? ret: ValueType.VALUE;
    }
}
