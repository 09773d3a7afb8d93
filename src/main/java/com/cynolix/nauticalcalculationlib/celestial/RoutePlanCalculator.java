package com.cynolix.nauticalcalculationlib.celestial;

import android.content.Context;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.Wgs84Data;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ComputedResults;
import com.cynolix.nauticalcalculationlib.inputdata.ExecutedWaypointInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlan;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanWaypoint;
import com.cynolix.nauticalcalculationlib.enums.DatumFilter;
import com.cynolix.nauticalcalculationlib.enums.DistanceType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.math.BigDecimal;
import java.util.List;

import org.acra.ACRA;

/**
 * Holds per-call state in the route field and in the shared calculators, so two calculations
 * running at once on one instance would overwrite each other's data.
 */
public class RoutePlanCalculator {

    private static String logTag = "RoutePlanCalculator";

    /**
     * Provides the great circle, rhumb line and WGS84 leg data and formats angles and decimals for
     * display.
     */
    private final GeoCalculator distanceCalculator = new GeoCalculator();

    /**
     * errorMessage goes into a leg result's summary and errorStatus into the plan status when an
     * executed leg's time difference is zero; both are public so callers can replace the text.
     */
    public String errorMessage="Error";
    public String errorStatus="Error";

    /**
     * Stateful: each use first sets it, through analyzeArrivalTime or setDurationFromHours, and
     * then reads the result through its getters before the next leg overwrites it.
     */
    TravelTimeCalculator speedCalculator = new TravelTimeCalculator();

    /**
     * Computes the rounded time difference between two arrival times and the decimal division that
     * turns distance and time into speed.
     */
    PrecisionMath timeCalculator = new PrecisionMath();

    /**
     * Set by calculate and read by every private helper for mode, speed, departure time, time
     * format and datum filter.
     */
    private RoutePlanInputData route;


    /**
     * Entry point. It never throws: any exception is turned into an error name on the returned
     * plan. With zero or one waypoint the plan only carries an error name, but
     * calculateDistances still runs and resets the first and last indices to -1.
     */
    public RoutePlan calculate(RoutePlanInputData route, String departureTimeString, Context context) {


        // Must be stored before either route method runs, because they read this.route instead of
        // taking the input as a parameter.
        this.route = route;

        RoutePlan routePlan = new RoutePlan();

        try {

            // Starts empty; in executed mode any leg with a zero time difference sets errorStatus,
            // and nothing resets it later in the loop, so one failing leg marks the whole plan.
            routePlan.status = "";

            int len = route.planData.waypoints.size();
            // Both route methods add the first waypoint as a result and then one result per leg,
            // so the plan ends up with as many results as there are input waypoints.
            if (len > 0) {

                if (route.planData.mode == RouteMode.PLANNING) {
                    calculatePlannedRoute(routePlan, len);
                } else {
                    calculateExecuteRoute(routePlan, len);
                }
            }


            //ERRORE SE NON ABBIAMO ALMENO DUE WP
            if (len == 0) {
                routePlan.setName(context.getString(StringRes.error_no_waypoint));
                AppLog.debug(logTag + " calculate  no wp ");
            } else {
                if (len == 1) {
                    routePlan.setName(context.getString(StringRes.error_only_one_waypoint));
                    AppLog.debug(logTag + " calculate  only one wp ");

                } else {

                    // The four running totals built by the helpers are taken as the starting
                    // amounts for the distance still to go: great circle, rhumb line, WGS84 and
                    // custom, in that order.
                    BigDecimal totalOrthodromic = routePlan.distance;
                    BigDecimal totalLoxodromic = routePlan.course;
                    BigDecimal totalWgs84 = routePlan.speed;
                    BigDecimal totalCustom = routePlan.heading;

                    // With the CUSTOM filter, the planned and executed routes also fill the three
                    // datum entries, so each result gets three text labels built from string
                    // resources with those leg distances as arguments.
                    if (route.planData.datumFilter == DatumFilter.CUSTOM) {
                        int len1 = routePlan.waypoints.size();
                        // Starting at index 1 skips the start waypoint, which has no incoming leg.
                        for (int j = 1; j < len1; j++) {

                            ComputedResults wp1 = (ComputedResults) routePlan.waypoints.get(j);
                            String labels3[] = new String[3];
                            labels3[0] = context.getString(StringRes.rhumbline_distance, wp1.distance.distanceValue);
                            labels3[1] = context.getString(StringRes.greatcircle_distance, wp1.course.distanceValue);
                            labels3[2] = context.getString(StringRes.wgs84_distance, wp1.distanceToGo.distanceValue);
                            wp1.labels = labels3;
                        }
                    }

                    // distance still to go from each waypoint to the end of the route
                    for (ComputedResults wp : (List<ComputedResults>) routePlan.waypoints) {

                        // Each result's leg distance is subtracted from the running total in list
                        // order, so every waypoint shows what remains from it to the end. Example:
                        // legs of 10 and 20 Nm give a total of 30, the result ending the first leg
                        // shows 20 Nm and the last shows 0 Nm; the start result goes first through
                        // the same subtraction.
                        switch (route.planData.datumFilter) {


                            case ALL:
                                // The start result and any entry skipped by the filter can be
                                // null, so the clear call runs before distanceValue is read.
                                if (wp.course == null) {
                                    wp.clearCourse();
                                }

                                totalOrthodromic = totalOrthodromic.subtract(wp.course.distanceValue);
                                wp.course.distanceToGo = totalOrthodromic + " Nm";


                                if (wp.distanceToGo == null) {
                                    wp.clearDistanceToGo();
                                }

                                totalWgs84 = totalWgs84.subtract(wp.distanceToGo.distanceValue);
                                wp.distanceToGo.distanceToGo = totalWgs84 + " Nm";

                                if (wp.distance == null) {
                                    wp.clearDistance();
                                }
                                totalLoxodromic = totalLoxodromic.subtract(wp.distance.distanceValue);
                                wp.distance.distanceToGo = totalLoxodromic + " Nm";
                                break;
                            case ONLY_RL:
                                if (wp.distance == null) {
                                    wp.clearDistance();
                                }
                                totalLoxodromic = totalLoxodromic.subtract(wp.distance.distanceValue);
                                wp.distance.distanceToGo = totalLoxodromic+" Nm";
                                break;
                            case ONLY_WGS84:
                                if (wp.distanceToGo == null) {
                                    wp.clearDistanceToGo();
                                }

                                totalWgs84 = totalWgs84.subtract(wp.distanceToGo.distanceValue);
                                wp.distanceToGo.distanceToGo = totalWgs84+" Nm";
                                break;
                            // Only the custom entry and the heading total are used here, even
                            // though the other three entries are also filled for this filter.
                            case CUSTOM:
                                if (wp.speed == null) {
                                    wp.clearSpeed();
                                }

                                totalCustom = totalCustom.subtract(wp.speed.distanceValue);
                                wp.speed.distanceToGo = totalCustom+" Nm";
                                break;
                            default:
                                break;
                        }

                    }

                }
            }

            // Uses the same leg entries that were created or cleared above, so it has to run after
            // the remaining-distance pass.
            calculateDistances(route,routePlan);

            // The start waypoint's arrival is the departure itself, so each existing entry of the
            // first result receives the departure text passed in. Each entry is null-checked
            // because which entries exist depends on the datum filter and the clear calls above.
            if (route.planData.mode == RouteMode.PLANNING && len > 0) {

                ComputedResults planning_group = (ComputedResults) routePlan.waypoints.get(0);

                if (planning_group.course!=null) {
                    planning_group.course.estimatedArrival = departureTimeString;
                }
                if (planning_group.distance!=null) {
                    planning_group.distance.estimatedArrival = departureTimeString;
                }
                if (planning_group.distanceToGo!=null) {
                    planning_group.distanceToGo.estimatedArrival = departureTimeString;
                }
                if (planning_group.speed!=null) {
                    planning_group.speed.estimatedArrival = departureTimeString;
                }

            }

        } catch (Exception e) {


            routePlan.setName(context.getString(StringRes.error_exception_during_calculation));


            AppLog.error(logTag + " Exception " + Utility2.stackTraceToString(e));


            // The MANAGED flag is set only around this report so ACRA tags it as a caught
            // exception, and it is removed afterwards so later reports do not carry it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true"); //$NON-NLS-1$ //$NON-NLS-2$
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED"); //$NON-NLS-1$
        }

        return routePlan;
    }


    /**
     * Sums leg distances per datum over a sub-range of the route selected by the route's first and
     * last waypoint indices. It reads routePlan.waypoints, so it expects the results that
     * calculate built, one per input waypoint.
     */
    public void calculateDistances(RoutePlanInputData route,RoutePlan routePlan ) {
        int len = route.planData.waypoints.size();

        // With fewer than two waypoints there is no leg to select, so both indices are reset to
        // -1.
        if (len < 2) {
            route.setFirstWp(-1);
            route.setLastWp(-1);
        } else {

            // These plan fields are reused as sums: bearing for great circle, latitudeOffset for
            // rhumb line, longitudeOffset for WGS84 and elapsedTime for custom. They are zeroed
            // first so a second call does not add onto the first.
            routePlan.bearing = BigDecimal.ZERO;
            routePlan.latitudeOffset = BigDecimal.ZERO;
            routePlan.longitudeOffset = BigDecimal.ZERO;
            routePlan.elapsedTime= BigDecimal.ZERO;

            int lastWp = route.getLastWp();
            int firstWp = route.getFirstWp();

            int indexWp = -1;

            for (ComputedResults results : (List<ComputedResults>) routePlan.waypoints) {
                indexWp++;
                AppLog.info(logTag + " calculateDistanceBetweenWaypoint index " + indexWp+" firstWp "+firstWp+ "  lastWp "+lastWp);
                // A result's entries describe the leg that arrives at it, so indices firstWp+1
                // through lastWp cover the route from firstWp to lastWp. Example: firstWp 1 and
                // lastWp 3 add the legs ending at 2 and 3; if lastWp is not above firstWp, nothing
                // is added and all sums stay zero.
                if ((indexWp > firstWp) && (indexWp <= lastWp)) {
                    switch (route.planData.datumFilter) {


                        case ALL:
                            // Null entries are cleared before being read, for the same reason as
                            // in calculate.
                            if (results.course == null) {
                                results.clearCourse();
                            }

                            routePlan.bearing = routePlan.bearing.add(results.course.distanceValue);

                            AppLog.info(logTag + " calculateDistanceBetweenWaypoint orthodromeDistanceBetweenWaypoint "+ routePlan.bearing);


                            if (results.distanceToGo == null) {
                                results.clearDistanceToGo();
                            }

                            routePlan.longitudeOffset = routePlan.longitudeOffset.add(results.distanceToGo.distanceValue);
                            AppLog.info(logTag + " calculateDistanceBetweenWaypoint wgs84DistanceBetweenWaypoint "+ routePlan.longitudeOffset);
                            if (results.distance == null) {
                                results.clearDistance();
                            }
                            routePlan.latitudeOffset = routePlan.latitudeOffset.add(results.distance.distanceValue);
                            AppLog.info(logTag + " calculateDistanceBetweenWaypoint loxodromeDistanceBetweenWaypoint "+ routePlan.latitudeOffset);
                            break;
                        case ONLY_RL:
                            if (results.distance == null) {
                                results.clearDistance();
                            }

                            routePlan.latitudeOffset = routePlan.latitudeOffset.add(results.distance.distanceValue);
                            AppLog.info(logTag + " calculateDistanceBetweenWaypoint loxodromeDistanceBetweenWaypoint "+ routePlan.latitudeOffset);
                            break;
                        case ONLY_WGS84:
                            if (results.distanceToGo == null) {
                                results.clearDistanceToGo();
                            }

                            routePlan.longitudeOffset = routePlan.longitudeOffset.add(results.distanceToGo.distanceValue);
                            AppLog.info(logTag + " calculateDistanceBetweenWaypoint wgs84DistanceBetweenWaypoint "+ routePlan.longitudeOffset);
                            break;
                        case CUSTOM:
                            if (results.speed == null) {
                                results.clearSpeed();
                            }

                            routePlan.elapsedTime = routePlan.elapsedTime.add(results.speed.distanceValue);
                            AppLog.info(logTag + " calculateDistanceBetweenWaypoint customDistanceBetweenWaypoint "+ routePlan.elapsedTime);
                            break;
                        default:
                            break;
                    }

                }
            }
        }

    }



    /**
     * Builds the planned route leg by leg. When the route speed is non-zero, arrival times are
     * derived from departureTime. It zeroes the four plan totals that the per-datum helpers add
     * to.
     */
    private void calculatePlannedRoute(RoutePlan routePlan, int len) {
        AppLog.debug(logTag + " calculatePlannedPoint  " + route.toString());

        RoutePlanWaypoint wp1, wp2;
        wp1 = (RoutePlanWaypoint) route.planData.waypoints.get(0);

        AppLog.debug(logTag + " calculatePlannedPoint  size " + len);
        AppLog.debug(logTag + " calculatePlannedPoint  wp1 " + wp1.coordinate.formatCoordinates());

        // The start result uses the route's default planning type; each later result takes the
        // type of the waypoint it ends at.
        ComputedResults currentWp = routePlan.addWaypoint(wp1.coordinate, wp1.timezone, wp1.timezoneRef, wp1.note);
        currentWp.planningType = route.defaultPlanningType;

        routePlan.status = "";

        routePlan.distance = BigDecimal.ZERO;
        routePlan.course = BigDecimal.ZERO;
        routePlan.speed = BigDecimal.ZERO;
        routePlan.heading = BigDecimal.ZERO;

        boolean arrivalTimeLocalTime = true;

        // Zone offsets are carried through the loop; the first waypoint's zones are captured once
        // on the first pass as the reference.
        double offset_from_start_to_finish_hours = 0;
        double initialTimezoneRef = 0;
        double initialTimezone = 0;

        for (int i = 0; i < len - 1; i++) {


            wp1 = (RoutePlanWaypoint) route.planData.waypoints.get(i);


            if (i == 0) {
                initialTimezoneRef = wp1.timezoneRef.getDecimalHours();
                initialTimezone = wp1.timezone.getDecimalHours();
            }


            AppLog.debug(logTag + " calculatePlannedPoint  wp1 " + wp1.coordinate.formatCoordinates());

            wp2 = (RoutePlanWaypoint) route.planData.waypoints.get(i + 1);
            AppLog.debug(logTag + " calculatePlannedPoint  wp2 " + wp2.coordinate.formatCoordinates());
            currentWp = routePlan.addWaypoint(wp2.coordinate, wp2.timezone, wp2.timezoneRef, wp2.note);


            UtcOffset offset = new UtcOffset();


            // The shift passed to the arrival calculation is the waypoint's zone minus the
            // departure zone. Example: departure at +1 h and a waypoint at +3 h give 2. LOCAL_AUTO
            // reads timezoneRef, while the manual formats below read timezone.
            if (route.planData.timeFormat == TimeFormat.LOCAL_AUTO) {
                offset_from_start_to_finish_hours = wp2.timezoneRef.getDecimalHours() - initialTimezoneRef;
                offset = wp2.timezoneRef;

                arrivalTimeLocalTime = false;



            } else {
                if ((route.planData.timeFormat == TimeFormat.LOCAL_MANUAL_1H) ||
                        (route.planData.timeFormat == TimeFormat.LOCAL_MANUAL_15M)) {
                    offset_from_start_to_finish_hours = wp2.timezone.getDecimalHours() - initialTimezone;
                    offset = wp2.timezone;

                    arrivalTimeLocalTime = false;

                } else {
                    // Any other format uses no shift and keeps a default UtcOffset with
                    // arrivalTimeLocalTime true; that flag is only passed on to
                    // formatDateAndLocation.
                    offset_from_start_to_finish_hours = 0;
                    arrivalTimeLocalTime = true;

                }
            }

            switch (route.planData.datumFilter) {
                case CUSTOM:
                case ALL:
                    // For CUSTOM the flag makes the three datum helpers show "-" for their own
                    // arrival times, so only the custom entry gets one. For ALL, each datum gets
                    // its own arrival time.
                    boolean speedKnownFlag = route.planData.datumFilter == DatumFilter.CUSTOM;

                    // CALCOLO GC
                    OrtodromicData oData = calculatePlannedOrthodrome(routePlan, wp1, wp2, currentWp, offset_from_start_to_finish_hours, offset, arrivalTimeLocalTime, speedKnownFlag);


                    LoxodromicData lxo = calculatePlannedLoxodrome(routePlan, arrivalTimeLocalTime, wp1, wp2, currentWp, offset_from_start_to_finish_hours, offset, speedKnownFlag);

                    Wgs84Data wgs84Data;
                    // CALCOLO WGS84
                    wgs84Data = calculatePlannedWgs84(routePlan, arrivalTimeLocalTime, wp1, wp2, currentWp, offset_from_start_to_finish_hours, offset, speedKnownFlag);



                    // The destination waypoint's type picks which datum the custom figure copies,
                    // together with that datum's initial angle: radiusMajor for rhumb line,
                    // initialRadiusMajor for great circle, initialRadius for WGS84.
                    DistanceType planningType = wp2.waypointType;
                    currentWp.planningType = planningType;
                    BigDecimal customDistance = BigDecimal.ZERO;
                    double cAngle = 0;
                    switch (planningType) {
                        case RL:
                            customDistance = Utility2.roundToSettingsPrecision(lxo.distance);
                            cAngle = lxo.radiusMajor;
                            break;
                        case GC:
                            customDistance = Utility2.roundToSettingsPrecision(oData.distance);
                            cAngle = oData.initialRadiusMajor;
                            break;
                        case WGS84:
                            customDistance = Utility2.roundToSettingsPrecision(wgs84Data.distance);
                            cAngle = wgs84Data.initialRadius;
                            break;
                        // Any other type leaves distance and angle at 0, so the leg adds nothing
                        // to the custom total.
                        default:
                            break;
                    }

                    routePlan.heading = routePlan.heading.add(customDistance);

                    // The angle is shown with one decimal and a degree sign.
                    currentWp.setSpeed(distanceCalculator.formatDegrees(cAngle, 1) + " \u00b0", customDistance + " Nm", customDistance);

                    // With zero speed no arrival time can be derived. This break leaves the datum
                    // switch, not the loop, so the later legs are still processed.
                    if (route.planData.speed.doubleValue() == 0) {
                        currentWp.speed.estimatedArrival = "-";
                        currentWp.speed.estimatedTime = "-";
                        break;
                    }

                    // The cumulative custom total since departure is passed instead of this leg's
                    // distance, so each arrival time is counted from departureTime. The getters
                    // are read right away because the next call overwrites the calculator.
                    speedCalculator.analyzeArrivalTime(route.planData.departureTime, routePlan.heading.doubleValue(), route.planData.speed, offset_from_start_to_finish_hours);
                    currentWp.speed.duration = speedCalculator.getArrivalTimestamp();
                    currentWp.speed.estimatedArrival = Utility2.formatDateAndLocation(currentWp.speed.duration, offset, arrivalTimeLocalTime);
                    currentWp.speed.estimatedTime = speedCalculator.getDurationText();

                    break;
                // The single-datum filters fill only their own entry and total and always request
                // arrival times; the great circle helper is not called, so the course entry stays
                // unset.
                case ONLY_RL:

                    calculatePlannedLoxodrome(routePlan, arrivalTimeLocalTime, wp1, wp2, currentWp, offset_from_start_to_finish_hours, offset, false);
                    break;
                case ONLY_WGS84:
                    calculatePlannedWgs84(routePlan, arrivalTimeLocalTime, wp1, wp2, currentWp, offset_from_start_to_finish_hours, offset, false);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Computes a great circle leg for the planned route. It adds the rounded distance to
     * planData.distance, stores the initial course and distance in the course entry, and returns
     * the raw data so the caller can reuse it for the custom figure.
     */
    private OrtodromicData calculatePlannedOrthodrome(RoutePlan planData, RoutePlanWaypoint wp1, RoutePlanWaypoint wp2, ComputedResults currentWp, double offsetFromStart, UtcOffset offset, boolean arrivalTimeLocalTime, boolean isCustomFilter) {
        OrtodromicData oData = distanceCalculator.getOrthodromicData(wp1.coordinate, wp2.coordinate);

        AppLog.debug(logTag + " calculatePlannedPoint   " + oData.toString());

        // Rounding before adding keeps the total equal to the sum of the displayed leg distances.
        BigDecimal orthoDistanceValue = Utility2.roundToSettingsPrecision(oData.distance);

        planData.distance = planData.distance.add(orthoDistanceValue);

        currentWp.setCourse(distanceCalculator.formatDegrees(oData.initialRadiusMajor, 1) + " \u00b0", orthoDistanceValue + " Nm", orthoDistanceValue);


        // The cumulative great circle total is passed. Example: with legs of 12 and 18 Nm, the
        // second leg's arrival is computed from 30 Nm. A zero speed or the CUSTOM filter shows "-"
        // instead.
        if ((route.planData.speed.doubleValue() != 0) && (!isCustomFilter)) {
            speedCalculator.analyzeArrivalTime(route.planData.departureTime, planData.distance.doubleValue(), route.planData.speed, offsetFromStart);
            currentWp.course.duration = speedCalculator.getArrivalTimestamp();
            currentWp.course.estimatedArrival = Utility2.formatDateAndLocation(currentWp.course.duration, offset, arrivalTimeLocalTime);
            currentWp.course.estimatedTime = speedCalculator.getDurationText();
        } else {
            currentWp.course.estimatedArrival = "-";
            currentWp.course.estimatedTime = "-";
        }

        return oData;
    }

    /**
     * Same pattern for the rhumb line: the total goes into planData.course, the result into the
     * distance entry, and the angle shown is radiusMajor.
     */
    private LoxodromicData calculatePlannedLoxodrome(RoutePlan planData, boolean arrivalTimeLocalTime, RoutePlanWaypoint wp1, RoutePlanWaypoint wp2, ComputedResults currentWp, double offsetFromStart, UtcOffset offset, boolean isCustomFilter) {

        LoxodromicData lData = distanceCalculator.getLoxodromicData(wp1.coordinate, wp2.coordinate);
        AppLog.debug(logTag + " calculatePlannedLoxodrome  " + lData.toString());


        BigDecimal convertedDistance = Utility2.roundToSettingsPrecision(lData.distance);

        planData.course = planData.course.add(convertedDistance);
        currentWp.setDistance(distanceCalculator.formatDegrees(lData.radiusMajor, 1) + " \u00b0", convertedDistance + " Nm", convertedDistance);

        if ((route.planData.speed.doubleValue() != 0) && (!isCustomFilter)) {
            speedCalculator.analyzeArrivalTime(route.planData.departureTime, planData.course.doubleValue(), route.planData.speed, offsetFromStart);
            currentWp.distance.duration = speedCalculator.getArrivalTimestamp();
            currentWp.distance.estimatedArrival = Utility2.formatDateAndLocation(currentWp.distance.duration, offset, arrivalTimeLocalTime);
            currentWp.distance.estimatedTime = speedCalculator.getDurationText();
        } else {
            currentWp.distance.estimatedArrival = "-";
            currentWp.distance.estimatedTime = "-";
        }

        return lData;


    }

    /**
     * Same pattern for WGS84: the total goes into planData.speed, the result into the distanceToGo
     * entry, and the angle shown is initialRadius.
     */
    private Wgs84Data calculatePlannedWgs84(RoutePlan planData, boolean arrivalTimeLocalTime, RoutePlanWaypoint wp1, RoutePlanWaypoint wp2, ComputedResults currentWp, double offsetFromStart, UtcOffset offset, boolean isCustomFilter) {

        Wgs84Data wData = distanceCalculator.getWgs84(wp1.coordinate, wp2.coordinate);


        AppLog.debug(logTag + " calculatePlannedWgs84  " + wData.toString());

        BigDecimal convertedDistance = Utility2.roundToSettingsPrecision(wData.distance);

        AppLog.debug(logTag + " calculatePlannedWgs84  wgs84Distance " + convertedDistance);

        planData.speed = planData.speed.add(convertedDistance);
        currentWp.setDistanceToGo(distanceCalculator.formatDegrees(wData.initialRadius, 1) + " \u00b0", convertedDistance + " Nm", convertedDistance);

        // The arrival time is derived from the cumulative WGS84 total, under the same speed and
        // filter conditions as the other two helpers.
        if ((route.planData.speed.doubleValue() != 0) && (!isCustomFilter)) {
            speedCalculator.analyzeArrivalTime(route.planData.departureTime, planData.speed.doubleValue(), route.planData.speed, offsetFromStart);
            currentWp.distanceToGo.duration = speedCalculator.getArrivalTimestamp();
            currentWp.distanceToGo.estimatedArrival = Utility2.formatDateAndLocation(currentWp.distanceToGo.duration, offset, arrivalTimeLocalTime);
            currentWp.distanceToGo.estimatedTime = speedCalculator.getDurationText();
        } else {
            currentWp.distanceToGo.estimatedArrival = "-";
            currentWp.distanceToGo.estimatedTime = "-";


        }

        return wData;


    }

    /**
     * Builds the executed route from waypoints that carry recorded arrival times. Each leg's speed
     * is its distance divided by the time between consecutive arrivals, leg times are accumulated
     * per datum, and after the loop the plan's average speed labels are set.
     */
    private void calculateExecuteRoute(RoutePlan routePlan, int len) {

        AppLog.debug(logTag + " calculateExecutePoint  " + route.toString());

        ExecutedWaypointInputData wp1, wp2;


        wp1 = (ExecutedWaypointInputData) route.planData.waypoints.get(0);

        AppLog.debug(logTag + " calculateExecutePoint  size " + len);
        AppLog.debug(logTag + " calculateExecutePoint  wp1 " + wp1.coordinate.formatCoordinates());


        // The start result keeps its own arrival time and uses the route's default execution type.
        ComputedResults currentWp = routePlan.addTimedWaypoint(wp1.coordinate, wp1.timezone, wp1.timezoneRef, wp1.arrivalTime, wp1.note);
        currentWp.planningType = route.defaultExecutionType;

        int p = 0;
        routePlan.status = "";
        routePlan.distance = BigDecimal.ZERO;
        routePlan.course = BigDecimal.ZERO;

        routePlan.speed = BigDecimal.ZERO;
        routePlan.heading = BigDecimal.ZERO;

        // Fresh time accumulators per call: startPoint for great circle, endPoint for rhumb line,
        // turnPoint for WGS84 and finishPoint for custom leg durations.
        routePlan.startPoint = new DurationData();
        routePlan.endPoint = new DurationData();
        routePlan.turnPoint = new DurationData();
        routePlan.finishPoint = new DurationData();



        while (p < len - 1) {

            wp1 = (ExecutedWaypointInputData) route.planData.waypoints.get(p);
            AppLog.debug(logTag + " calculateExecutePoint  wp1 " + wp1.coordinate.formatCoordinates());

            wp2 = (ExecutedWaypointInputData) route.planData.waypoints.get(p + 1);
            AppLog.debug(logTag + " calculateExecutePoint  wp2 " + wp2.coordinate.formatCoordinates());
            currentWp = routePlan.addTimedWaypoint(wp2.coordinate, wp2.timezone, wp2.timezoneRef, wp2.arrivalTime, wp2.note);

            // offset belongs to the destination waypoint and offset2 to the origin, so each
            // arrival time is read in its own zone. Under other time formats both stay default
            // UtcOffset values.
            UtcOffset offset = new UtcOffset();
            UtcOffset offset2 = new UtcOffset();


            if (route.planData.timeFormat == TimeFormat.LOCAL_AUTO) {

                offset = wp2.timezoneRef;
                offset2 = wp1.timezoneRef;

            } else {
                if ((route.planData.timeFormat == TimeFormat.LOCAL_MANUAL_1H) ||
                        (route.planData.timeFormat == TimeFormat.LOCAL_MANUAL_15M)) {
                    offset = wp2.timezone;
                    offset2 = wp1.timezone;

                }
            }



            // Executed helpers always compute speeds and times; there is no flag that suppresses
            // them for CUSTOM as in planned mode.
            switch (route.planData.datumFilter) {

                case ALL:
                case CUSTOM:

                    OrtodromicData oData = calculateOrthodrome(routePlan, wp1, wp2, currentWp, offset, offset2);

                    LoxodromicData lxo = calculateLoxodrome(routePlan, wp1, wp2, currentWp, offset, offset2);
                    Wgs84Data wgs84Data = calculateWgs84(routePlan, wp1, wp2, currentWp, offset, offset2);


                    DistanceType planningType = wp2.waypointType;

                    currentWp.planningType = planningType;

                    BigDecimal customDistance = BigDecimal.ZERO;
                    double cAngle = 0;
                    switch (planningType) {
                        case RL:
                            customDistance = Utility2.roundToSettingsPrecision(lxo.distance);
                            cAngle = lxo.radiusMajor;

                            break;
                        case GC:
                            customDistance = Utility2.roundToSettingsPrecision(oData.distance);
                            cAngle = oData.initialRadiusMajor;
                            break;
                        case WGS84:
                            customDistance = Utility2.roundToSettingsPrecision(wgs84Data.distance);
                            cAngle = wgs84Data.initialRadius;
                            break;
                        default:
                            break;
                    }


                    routePlan.heading = routePlan.heading.add(customDistance);

                    // Offsets go from hours to milliseconds, so +2 h becomes 7,200,000. The result
                    // is used as hours: nautical miles are divided by it and labelled knots, and
                    // it is passed to setDurationFromHours.
                    BigDecimal difference_seconds = timeCalculator.calculateRoundedDifference(wp1.arrivalTime, wp2.arrivalTime, offset2.getDecimalHours() * 60.0 * 60.0 * 1000.0, offset.getDecimalHours() * 60.0 * 60.0 * 1000.0);

                    // Equal recorded times mark this result and the whole plan with the error
                    // texts; no speed is shown and nothing is added to finishPoint. Here the speed
                    // unit is left empty, whereas the datum helpers use "-".
                    if (difference_seconds.equals(BigDecimal.ZERO)) {
                        currentWp.summary = errorMessage;

                        routePlan.status = errorStatus;
                        currentWp.setSpeedWithUnit(distanceCalculator.formatDegrees(cAngle, 1) + " \u00b0", customDistance + " Nm", customDistance, "");
                        currentWp.speed.estimatedArrival = "";
                        currentWp.speed.estimatedTime = "-";
                    } else {


                        // Example: 12 Nm over a difference of 2 gives 6, shown as knots with two
                        // decimals.
                        BigDecimal avg_speed = timeCalculator.divideDecimal(customDistance, difference_seconds);
                        currentWp.setSpeedWithUnit(distanceCalculator.formatDegrees(cAngle, 1) + " \u00b0", customDistance + " Nm", customDistance,
                                distanceCalculator.formatDecimal(avg_speed, 2) + " kts");

                        currentWp.speed.estimatedArrival = "";

                        speedCalculator.setDurationFromHours(difference_seconds);
                        currentWp.speed.estimatedTime = speedCalculator.getDurationText();

                        // The leg duration is added to the custom time total that labelD divides
                        // by.
                        routePlan.finishPoint.add2(speedCalculator.getDuration());
                    }


                    break;

                // The single-datum filters call only their own helper, which fills one entry, one
                // distance total and one time total.
                case ONLY_RL:
                    calculateLoxodrome(routePlan, wp1, wp2, currentWp, offset, offset2);

                    break;
                case ONLY_WGS84:
                    calculateWgs84(routePlan, wp1, wp2, currentWp, offset, offset2);

                    break;
                default:
                    break;
            }


            p++;
        }

        //NEL CASO CI SIANO ALMENO 2 WP PRESENTI

        if (len >= 2) {
            // Each label is that datum's total distance divided by its total time. Under ALL the
            // custom label stays "-" even though the custom figures were computed, and CUSTOM
            // fills only labelD.
            switch (route.planData.datumFilter) {

                case ALL:
                    routePlan.labelA = formatSpeed(routePlan.startPoint.toDecimalHours(), routePlan.distance); //GC
                    routePlan.labelB = formatSpeed(routePlan.endPoint.toDecimalHours(), routePlan.course); //RL
                    routePlan.labelC = formatSpeed(routePlan.turnPoint.toDecimalHours(), routePlan.speed); //WGS84

                    routePlan.labelD = "-"; //CUSTOM
                    break;
                case ONLY_RL:
                    routePlan.labelA = "-";
                    routePlan.labelB = formatSpeed(routePlan.endPoint.toDecimalHours(), routePlan.course); //RL
                    routePlan.labelC = "-";
                    routePlan.labelD = "-";
                    break;
                case ONLY_WGS84:
                    routePlan.labelA = "-";
                    routePlan.labelB = "-";
                    routePlan.labelC = formatSpeed(routePlan.turnPoint.toDecimalHours(), routePlan.speed); //WGS84
                    routePlan.labelD = "-";
                    break;
                case CUSTOM:
                    routePlan.labelA = "-";
                    routePlan.labelB = "-";
                    routePlan.labelC = "-";
                    routePlan.labelD = formatSpeed(routePlan.finishPoint.toDecimalHours(), routePlan.heading); //CUSTOM
                    break;
                default:
                    break;
            }
        } else {
            // With only one waypoint there is no leg, so every average shows "-".
            routePlan.labelA = "-";
            routePlan.labelB = "-";
            routePlan.labelC = "-";
            routePlan.labelD = "-";
        }
    }

    /**
     * Returns an average speed text: 30 Nm over 5 hours gives 6, formatted with two decimals and "
     * kts".
     */
    private String formatSpeed(BigDecimal delta_time_in_hours, BigDecimal distance) {

        String speedText = "-";

        // When the time total equals BigDecimal.ZERO, no division is done and the text stays "-".
        if (!delta_time_in_hours.equals(BigDecimal.ZERO)) {
                BigDecimal speed = timeCalculator.divideDecimal(distance, delta_time_in_hours);

            speedText = distanceCalculator.formatDecimal(speed, 2) + " kts";
        }


        return speedText;

    }


    /**
     * Computes a great circle leg for the executed route. It adds the rounded distance to
     * planData.distance, stores the course, distance and leg speed in the course entry, and adds
     * the leg time to startPoint. Each of the three datum helpers works out the same time
     * difference again for its own entry.
     */
    private OrtodromicData calculateOrthodrome(RoutePlan planData, ExecutedWaypointInputData wp1, ExecutedWaypointInputData wp2, ComputedResults currentWp, UtcOffset offset, UtcOffset offset2) {
        OrtodromicData oData = distanceCalculator.getOrthodromicData(wp1.coordinate, wp2.coordinate);
        AppLog.debug(logTag + " calculateExecutePoint  " + oData.toString());

        BigDecimal convertedDistance = Utility2.roundToSettingsPrecision(oData.distance);
        planData.distance = planData.distance.add(convertedDistance);

        BigDecimal difference_seconds = timeCalculator.calculateRoundedDifference(wp1.arrivalTime, wp2.arrivalTime, offset2.getDecimalHours() * 60.0 * 60.0 * 1000.0, offset.getDecimalHours() * 60.0 * 60.0 * 1000.0);

        // Equal recorded times mark this result and the plan with the error texts, and the speed
        // unit is "-".
        if (difference_seconds.equals(BigDecimal.ZERO)) {
            currentWp.summary = errorMessage;

            planData.status = errorStatus;


            currentWp.setCourseWithUnit(distanceCalculator.formatDegrees(oData.initialRadiusMajor, 1) + " \u00b0", convertedDistance + " Nm",convertedDistance,"-");
            currentWp.course.estimatedTime = "-";
            currentWp.course.estimatedArrival = "";
        } else {

            BigDecimal speed = timeCalculator.divideDecimal(convertedDistance, difference_seconds);

            currentWp.setCourseWithUnit(distanceCalculator.formatDegrees(oData.initialRadiusMajor, 1) + " \u00b0", convertedDistance + " Nm",convertedDistance, distanceCalculator.formatDecimal(speed,2)+" kts");

            currentWp.course.estimatedArrival = "";

            //compute start, each waypoint estimated times are summed-up to this one
            speedCalculator.setDurationFromHours(difference_seconds);
            currentWp.course.estimatedTime = speedCalculator.getDurationText();

            // startPoint accumulates great circle leg durations, which labelA later divides into
            // the great circle total.
            planData.startPoint.add2(speedCalculator.getDuration());


        }

        return oData;
    }

    /**
     * Same pattern for the rhumb line: the total goes into planData.course, the result into the
     * distance entry, and the leg time into endPoint.
     */
    private LoxodromicData calculateLoxodrome(RoutePlan planData, ExecutedWaypointInputData wp1, ExecutedWaypointInputData wp2, ComputedResults currentWp, UtcOffset offset, UtcOffset offset2) {
        LoxodromicData lData = distanceCalculator.getLoxodromicData(wp1.coordinate, wp2.coordinate);

        AppLog.debug(logTag + " calculatePlannedLoxodrome  " + lData.toString());

        BigDecimal convertedDistance = Utility2.roundToSettingsPrecision(lData.distance);
        planData.course = planData.course.add(convertedDistance);

        BigDecimal difference_seconds = timeCalculator.calculateRoundedDifference(wp1.arrivalTime, wp2.arrivalTime, offset2.getDecimalHours() * 60.0 * 60.0 * 1000.0, offset.getDecimalHours() * 60.0 * 60.0 * 1000.0);

        if (difference_seconds.equals(BigDecimal.ZERO)) {
            currentWp.summary = errorMessage;

            planData.status = errorStatus;


            currentWp.setDistanceWithUnit(distanceCalculator.formatDegrees(lData.radiusMajor, 1) + " \u00b0", convertedDistance + " Nm", convertedDistance, "-");

            currentWp.distance.estimatedTime = "-";
        } else {

            BigDecimal speed = timeCalculator.divideDecimal(convertedDistance, difference_seconds);

            currentWp.setDistanceWithUnit(distanceCalculator.formatDegrees(lData.radiusMajor, 1) + " \u00b0", convertedDistance + " Nm", convertedDistance,
                    distanceCalculator.formatDecimal(speed,2)+" kts");

            //compute start, each waypoint estimated times are summed-up to this one
            speedCalculator.setDurationFromHours(difference_seconds);
            currentWp.distance.estimatedTime = speedCalculator.getDurationText();

            planData.endPoint.add2(speedCalculator.getDuration());


        }
        // Set after both branches, so the rhumb line entry's arrival text is always empty in
        // executed mode.
        currentWp.distance.estimatedArrival = "";

        return lData;
    }

    /**
     * Same pattern for WGS84: the total goes into planData.speed, the result into the distanceToGo
     * entry, and the leg time into turnPoint.
     */
    private Wgs84Data calculateWgs84(RoutePlan planData, ExecutedWaypointInputData wp1, ExecutedWaypointInputData wp2, ComputedResults currentWp, UtcOffset offset, UtcOffset offset2) {
        Wgs84Data wData = distanceCalculator.getWgs84(wp1.coordinate, wp2.coordinate);
        AppLog.debug(logTag + " calculatePlannedWgs84  " + wData.toString());

        BigDecimal convertedDistance = Utility2.roundToSettingsPrecision(wData.distance);

        AppLog.debug(logTag + " calculatePlannedWgs84  distance " + convertedDistance);

        planData.speed = planData.speed.add(convertedDistance);

        BigDecimal difference_seconds = timeCalculator.calculateRoundedDifference(wp1.arrivalTime, wp2.arrivalTime, offset2.getDecimalHours() * 60.0 * 60.0 * 1000.0, offset.getDecimalHours() * 60.0 * 60.0 * 1000.0);

        if (difference_seconds.equals(BigDecimal.ZERO)) {
            currentWp.summary = errorMessage;

            planData.status = errorStatus;


            currentWp.setDistanceToGoWithUnit(distanceCalculator.formatDegrees(wData.initialRadius, 1) + " \u00b0", convertedDistance + " Nm", convertedDistance, "-");
            currentWp.distanceToGo.estimatedArrival = "";
            currentWp.distanceToGo.estimatedTime = "-";
        } else {

            BigDecimal speed = timeCalculator.divideDecimal(convertedDistance, difference_seconds);

            currentWp.setDistanceToGoWithUnit(distanceCalculator.formatDegrees(wData.initialRadius, 1) + " \u00b0", convertedDistance + " Nm", convertedDistance,distanceCalculator.formatDecimal(speed,2)+" kts");

            currentWp.distanceToGo.estimatedArrival = "";

            //compute start, each waypoint estimated times are summed-up to this one
            speedCalculator.setDurationFromHours(difference_seconds);
            currentWp.distanceToGo.estimatedTime = speedCalculator.getDurationText();

            // turnPoint accumulates WGS84 leg durations for labelC.
            planData.turnPoint.add2(speedCalculator.getDuration());


        }

        return wData;
    }


}
