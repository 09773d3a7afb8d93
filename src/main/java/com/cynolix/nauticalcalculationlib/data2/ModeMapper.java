/*
 * Maps each FragmentType to three pieces of UI data: a menu resource id, a title string resource
 * id and a tag string. The three methods are independent switches with no shared state, so a
 * caller asks each one separately for the same type. Types a switch does not name fall to its
 * default: menu_base for the menu, 0 for the title and "" for the tag. As with any Java switch on
 * an enum, passing null throws a NullPointerException before any case is tried.
 */
package com.cynolix.nauticalcalculationlib.data2;

import com.cynolix.nauticalcalculationlib.MenuIds;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

public class ModeMapper {
    /**
     * Route-like types get the route map menu, and the loxodrome intersection, follow and
     * collision types get the swap menu. RoutePlan and NauticalAlmanac each get their own menu,
     * and everything else gets menu_base. For example, menuFor(RouteCorrection) falls through to
     * menu_route_map.
     */
    public static int menuFor(FragmentType type) {
        switch (type) {
            case Route:
            case Waypoint:
            case RouteMix:
            case RouteCorrection:
                return MenuIds.menu_route_map;
            case LoxodromeIntersection:
            case LoxodromeFollow:
            case LoxodromeCollision:
                return MenuIds.menu_swap;
            // These cases return the same value as the default branch; naming them only makes the
            // mapping explicit.
            case CompassDetections:
            case WheelOver:
            case DraftSurvey:
            case Converter:
            case Anchorage:
            case Interpolation:
            case CoordinateUtility:
            case PointOnOrthodrome:
            case PointOnLoxodrome:
            case PointOnWgs84:
            case AverageSpeed:
            case Eta:
            case Wind:
            case Drift:
            case TidalCurrent:
            case ABCTables:
            case Amplitude:
            case CompassError:
            case CelestialNavigation:
            case MeridianTransit:
            case CelestialObservation:
            case CoastalNavigation:
                return MenuIds.menu_base;
            case RoutePlan:
                return MenuIds.menu_base_map;
            case NauticalAlmanac:
                return MenuIds.menu_base_nautical_almanac;
            // Tides shares the swap menu with the loxodrome group even though it is listed on its
            // own.
            case Tides:
                return MenuIds.menu_swap;
            default:
                return MenuIds.menu_base;
        }
    }

    /**
     * Every named case has its own title resource. Unlisted types, such as a value added to
     * FragmentType later, return 0, which is not a valid Android resource id, so a caller must
     * check for it before looking the title up.
     */
    public static int titleFor(FragmentType type) {
        switch (type) {
            case CompassDetections:
                return StringRes.feature_title_compass_detections;
            case WheelOver:
                return StringRes.feature_title_wheel_over;
            case DraftSurvey:
                return StringRes.feature_title_draft_survey;
            case Converter:
                return StringRes.feature_title_converter;
            case Anchorage:
                return StringRes.feature_title_anchorage;
            case Interpolation:
                return StringRes.feature_title_interpolation;
            case CoordinateUtility:
                return StringRes.feature_title_coordinate_utiliy;
            case PointOnOrthodrome:
                return StringRes.feature_title_point_on_orthodrome;
            case PointOnLoxodrome:
                return StringRes.feature_title_point_on_loxodrome;
            case PointOnWgs84:
                return StringRes.feature_title_point_on_wgs84;
            case Route:
                return StringRes.feature_title_route;
            case AverageSpeed:
                return StringRes.feature_title_average_speed;
            case Eta:
                return StringRes.feature_title_eta;
            case RoutePlan:
                return StringRes.feature_title_route_plan;
            case Waypoint:
                return StringRes.feature_title_waypoint;
            case RouteMix:
                return StringRes.feature_title_route_mix;
            case LoxodromeIntersection:
                return StringRes.feature_title_loxodrome_intersection;
            case LoxodromeFollow:
                return StringRes.feature_title_loxodrome_follow;
            case RouteCorrection:
                return StringRes.feature_title_route_correction;
            case LoxodromeCollision:
                return StringRes.feature_title_loxodrome_collision;
            case Wind:
                return StringRes.feature_title_wind;
            case Drift:
                return StringRes.feature_title_drift;
            case Tides:
                return StringRes.feature_title_tides;
            case TidalCurrent:
                return StringRes.feature_title_tidal_current;
            case ABCTables:
                return StringRes.feature_title_abc_tables;
            case Amplitude:
                return StringRes.feature_title_amplitude;
            case CompassError:
                return StringRes.feature_title_compass_error;
            case NauticalAlmanac:
                return StringRes.feature_title_nautical_almanac;
            case CelestialNavigation:
                return StringRes.feature_title_celestial_navigation;
            case MeridianTransit:
                return StringRes.feature_title_meridian_transit;
            case CelestialObservation:
                return StringRes.feature_title_celestial_observation;
            case CoastalNavigation:
                return StringRes.feature_title_coastal_navigation;
            default:
                return 0;
        }
    }

    /**
     * Several types share a tag. PointOnOrthodrome, PointOnLoxodrome, PointOnWgs84 and Route all
     * get TIMING_TAG; Waypoint and RoutePlan share WAYPOINT_TAG; Tides and TidalCurrent share
     * TIDE_TAG; and Amplitude and CompassError share AMPLITUDE_TAG. For example,
     * tagFor(RouteCorrection) falls through to LOXODROME_COLLISION_TAG, the string
     * "nc_loxodrome_collision".
     */
    public static String tagFor(FragmentType type) {
        switch (type) {
            // These five types return an empty tag, which matches the default branch that
            // Converter and CompassDetections also reach.
            case DraftSurvey:
            case WheelOver:
            case Anchorage:
            case Interpolation:
            case CoordinateUtility:
                return "";
            case PointOnOrthodrome:
            case PointOnLoxodrome:
            case PointOnWgs84:
            case Route:
                // The tag fields are non-final statics, so each call returns whatever value they
                // hold at that moment.
                return NauticalConstants.TIMING_TAG;
            case AverageSpeed:
                return NauticalConstants.AVERAGE_SPEED_TAG;
            case Eta:
                return NauticalConstants.ETA_TAG;
            case Waypoint:
            case RoutePlan:
                return NauticalConstants.WAYPOINT_TAG;
            case RouteMix:
                return NauticalConstants.ROUTE_MIX_TAG;
            case LoxodromeIntersection:
                return NauticalConstants.LOXODROME_INTERSECTION_TAG;
            case LoxodromeFollow:
                return NauticalConstants.LOXODROME_FOLLOW_TAG;
            case RouteCorrection:
            case LoxodromeCollision:
                return NauticalConstants.LOXODROME_COLLISION_TAG;
            case Wind:
                return NauticalConstants.WIND_TAG;
            case Drift:
                return NauticalConstants.DRIFT_TAG;
            case Tides:
            case TidalCurrent:
                return NauticalConstants.TIDE_TAG;
            case ABCTables:
                return NauticalConstants.ABC_TABLES_TAG;
            case Amplitude:
            case CompassError:
                return NauticalConstants.AMPLITUDE_TAG;
            case NauticalAlmanac:
                return NauticalConstants.NAUTICAL_ALMANAC_TAG;
            case CelestialNavigation:
                return NauticalConstants.CELESTIAL_NAVIGATION_TAG;
            case MeridianTransit:
                return NauticalConstants.MERIDIAN_TRANSIT_TAG;
            case CelestialObservation:
                return NauticalConstants.CELESTIAL_OBSERVATION_TAG;
            case CoastalNavigation:
                return NauticalConstants.COASTAL_NAVIGATION_TAG;
            default:
                return "";
        }
    }
}
