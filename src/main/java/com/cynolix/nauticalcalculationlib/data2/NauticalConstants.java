/*
 * Holds shared numeric and string constants: exact BigDecimal and BigInteger factors for time and
 * unit arithmetic, the tag strings that ModeMapper.tagFor returns, and WGS84 ellipsoid parameters
 * in metres.
 */
package com.cynolix.nauticalcalculationlib.data2;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NauticalConstants {
    /**
     * The int constructor gives exact values with scale 0, so 3600 stays exactly 3600 in
     * BigDecimal arithmetic.
     */
    public static final BigDecimal THOUSAND = new BigDecimal(1000);
    public static final BigDecimal SECONDS_PER_HOUR = new BigDecimal(3600);
    public static final BigDecimal MINUTES_PER_HOUR = new BigDecimal(60);
    public static final BigDecimal HOURS_PER_DAY = new BigDecimal(24);
    public static final BigInteger SIXTY = new BigInteger("60");
    public static final BigInteger ONE = new BigInteger("1");

    /**
     * These tags are non-final and can be reassigned at run time.
     */
    public static String TIMING_TAG = "nc_timing";
    public static String AVERAGE_SPEED_TAG = "nc_average_speed";
    public static String WAYPOINT_TAG = "nc_waypoint";
    public static String ROUTE_MIX_TAG = "nc_route_mix";
    public static String LOXODROME_INTERSECTION_TAG = "nc_loxodrome_intersection";
    public static String LOXODROME_FOLLOW_TAG = "nc_loxodrome_follow";
    public static String LOXODROME_COLLISION_TAG = "nc_loxodrome_collision";
    public static String DRIFT_TAG = "nc_drift";
    public static String TIDE_TAG = "nc_tide";
    public static String ABC_TABLES_TAG = "nc_abc_tables";
    public static String AMPLITUDE_TAG = "nc_amplitude";
    public static String NAUTICAL_ALMANAC_TAG = "nc_nautical_almanac";
    public static String CELESTIAL_NAVIGATION_TAG = "nc_celestial_navigation";
    public static String MERIDIAN_TRANSIT_TAG = "nc_meridian_transit";
    public static String CELESTIAL_OBSERVATION_TAG = "nc_celestial_observation";
    public static String COASTAL_NAVIGATION_TAG = "nc_coastal_navigation";
    public static String ETA_TAG = "nc_eta";
    public static String WIND_TAG = "nc_wind";

    /**
     * The semi-major axis is 6378137 m and the semi-minor axis is 6356752.314245 m. The flattening
     * is (a - b) / a = 21384.685755 / 6378137 ≈ 0.0033528107.
     */
    public static double EARTH_SEMI_MAJOR_AXIS = 6.378137E06;
    public static double EARTH_SEMI_MINOR_AXIS = 6.356752314245E06;
    public static double EARTH_FLATTENING = 0.0033528106647474805;
}
