/*
 * Two static maps, filled once when the class loads, turn a home-list index or a backup key (the
 * constant's name) into a constant; fromIndex falls back to INVALID, while findByKey returns null.
 * Every id getter returns the same stored id, boxed or as a primitive long, and the two visibility
 * getters add the offset to it.
 */
package com.cynolix.nauticalcalculationlib.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * One constant per calculation screen, in the order of the home list (index 0..31); INVALID
 * (index -1) stands for "no screen". Each screen keeps its input JSON in the value table under
 * its id (200 + ordinal) and its visibility map under id + 50, both inside the 200-299 range.
 */
public enum FragmentType {
    INVALID(-1, 200L),
    Route(0, 201L),
    PointOnLoxodrome(1, 202L),
    PointOnOrthodrome(2, 203L),
    PointOnWgs84(3, 204L),
    CoordinateUtility(4, 205L),
    AverageSpeed(5, 206L),
    Eta(6, 207L),
    RoutePlan(7, 208L),
    Waypoint(8, 209L),
    RouteMix(9, 210L),
    LoxodromeIntersection(10, 211L),
    LoxodromeFollow(11, 212L),
    LoxodromeCollision(12, 213L),
    RouteCorrection(13, 214L),
    Wind(14, 215L),
    Drift(15, 216L),
    Tides(16, 217L),
    TidalCurrent(17, 218L),
    ABCTables(18, 219L),
    Amplitude(19, 220L),
    CompassError(20, 221L),
    CompassDetections(21, 222L),
    NauticalAlmanac(22, 223L),
    CelestialNavigation(23, 224L),
    MeridianTransit(24, 225L),
    CelestialObservation(25, 226L),
    CoastalNavigation(26, 227L),
    WheelOver(27, 228L),
    DraftSurvey(28, 229L),
    Converter(29, 230L),
    Anchorage(30, 231L),
    Interpolation(31, 232L);

    /**
     * The gap between a screen's data id and its visibility id: Route's 201 maps to 251 and
     * Interpolation's 232 to 282.
     */
    private static final long VISIBILITY_OFFSET = 50L;

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, FragmentType> byIndex = new HashMap<>();
    private static final Map<String, FragmentType> byKey = new HashMap<>();

    static {
        // The static block runs after all constants exist, so both maps hold every constant,
        // INVALID included; fromIndex(-1) therefore finds INVALID through the map itself.
        for(FragmentType myenum : EnumSet.allOf(FragmentType.class)) {
            byIndex.put(myenum.index, myenum);
            byKey.put(myenum.getKey(), myenum);
        }
    }

    private int index;
    private Long id;

    FragmentType(int index, Long id) {
        this.index = index;
        this.id = id;
    }

    /**
     * @return the screen at that home-list index, INVALID if the index is unknown
     */
    static public FragmentType fromIndex(int index) {
        FragmentType type = byIndex.get(index);
        if (type == null)
            type = INVALID;
        return type;
    }

    /**
     * @return the screen whose backup key is given, null if none has it
     */
    static public FragmentType findByKey(String key) {
        // Matching is exact and case-sensitive, because the keys are the constant names as
        // declared: "Route" matches, "route" does not.
        return byKey.get(key);
    }

    public String getKey() {
        return name();
    }

    public Long getId() {
        return id;
    }

    public Long getDataId() {
        return id;
    }

    /**
     * Every constant passes a non-null literal id, so this unboxing never meets null.
     */
    public long getContentDbId() {
        return id;
    }

    public Long getVisibilityId() {
        return id + VISIBILITY_OFFSET;
    }

    public long getVisibilityDbId() {
        return id + VISIBILITY_OFFSET;
    }
}
