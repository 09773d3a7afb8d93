/*
 * Lists the waypoint placement strategies that WaypointListManager.waypointsByType dispatches on,
 * each paired with a distinct integer code. A static map filled once from every constant lets
 * fromCode turn a stored code back into its constant; a code not in the table yields null.
 */
package com.cynolix.nauticalcalculationlib.waypoint;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum WaypointType
{
    NONE(-1), FIXED_DISTANCE(0), CONST_DELTA_LONGITUDE(1), FIXED_DELTA_LONGITUDE(2), FIXED_DELTA_LONGITUDE_FROM_VERTEX(3), FIXED_LONGITUDE_AT_MERIDIAN(4),
    FIXED_DELTA_LATITUDE(5), CONST_DELTA_LATITUDE(6);

    private int code;


    WaypointType(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    @SuppressLint("UseSparseArrays")
    private static final Map CODE_LOOKUP = new HashMap();

    static
    {
        for (WaypointType type : EnumSet.allOf(WaypointType.class))
            CODE_LOOKUP.put(type.getCode(), type);
    }

    public static WaypointType fromCode(int code)
    {
        return (WaypointType) CODE_LOOKUP.get(code);
    }
}
