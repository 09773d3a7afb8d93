/*
 * Maps integer codes to four time formats and back, falling back to UTC for unknown codes. The
 * lookup map is filled once at class load from each constant's code. The index, position and
 * spinner-index accessors all return that same code, so a value from any of them round-trips
 * through fromCode.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TimeFormat {
    UTC(0),
    LOCAL_AUTO(1),
    LOCAL_MANUAL_1H(2),
    LOCAL_MANUAL_15M(3);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, TimeFormat> byCode = new HashMap<>();

    static {
        for(TimeFormat myenum : EnumSet.allOf(TimeFormat.class)) {
            byCode.put(myenum.getCode(), myenum);
        }
    }

    private int code;

    TimeFormat(int code) {
        this.code = code;
    }

    /**
     * Get the time format from the code.
     * 0 -> UTC
     * 1 -> LOCAL_AUTO
     * @param code The format code
     * @return The time format, UTC if the code is unknown
     */
    static public TimeFormat fromCode(int code) {
        // fromCode(3) gives LOCAL_MANUAL_15M, while fromCode(7) finds no entry and gives UTC.
        TimeFormat f = byCode.get(code);
        if (f == null)
            f = UTC;
        return f;
    }

    public int getCode() {
        return code;
    }

    static public TimeFormat fromIndex(int index) {
        return fromCode(index);
    }

    static public TimeFormat fromPosition(int index) {
        return fromCode(index);
    }

    public int getIndex() {
        return getCode();
    }

    public int getPosition() {
        return getCode();
    }

    public int getSpinnerIndex() {
        return getCode();
    }
}
