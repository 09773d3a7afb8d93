/*
 * Computes an average speed on a background thread from the state of the owning
 * AverageSpeedFragment and posts the outcome as a ShipWrapper on the default EventBus. It picks
 * departure and arrival time zone offsets according to the time format, turns the two timestamps
 * into a travel time through owner.timeZoneHolder, and rejects negative or zero durations. In
 * ROUTE mode it divides the rhumb-line (loxodromic), great-circle (orthodromic) and WGS84
 * distances between the two coordinates by that time; in any other mode it divides the entered
 * distance. Each error path posts its own result and returns, while the success and exception
 * paths share one final post.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.coordinate.Wgs84Data;
import com.cynolix.nauticalcalculationlib.data.event.ShipWrapper;
import com.cynolix.nauticalcalculationlib.data.inputdata.AverageSpeedResult;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.MeasureMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.math.BigDecimal;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs once per calculation request; it creates a fresh result object and takes every input from
 * the owner while it runs.
 */
class AverageSpeedCalculationThread extends Thread {
    /**
     * Fragment that supplies the input state, the geo and time calculators, and the localized
     * error strings.
     */
    final AverageSpeedFragment owner;

    AverageSpeedCalculationThread(AverageSpeedFragment geoPositionFragment) {
        this.owner = geoPositionFragment;
    }

    @Override
    public void run() {
        owner.openInActivity();
        // Starts empty and is either filled with speeds or reset to a single error message before
        // it is posted.
        AverageSpeedResult result = new AverageSpeedResult();
        AppLog.info(AverageSpeedFragment.TAG + " calcolate " + owner.state.speedMode);
        try {
            AppLog.info(AverageSpeedFragment.TAG + " calcolate departureTimestamp: " + Utility2.formatDateTime(owner.state.departureTimestamp, false));
            AppLog.info(AverageSpeedFragment.TAG + " calcolate arrivalTimestamp: " + Utility2.formatDateTime(owner.state.arrivalTimestamp, false));

            // These defaults are used unchanged for any time format other than LOCAL_AUTO and the
            // two manual local formats.
            UtcOffset arrivalTimezone = new UtcOffset();
            UtcOffset departureTimezone = new UtcOffset();
            if (owner.state.timeFormatsType == TimeFormat.LOCAL_AUTO) {
                // In LOCAL_AUTO the arrival side uses the local time zone and the departure side
                // uses the display time zone, not the per-point zones.
                arrivalTimezone = owner.state.localTimezone;
                departureTimezone = owner.state.displayTimezone;
            } else if (owner.state.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H ||
                    owner.state.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M) {
                // Both manual formats take the zone chosen for each endpoint.
                arrivalTimezone = owner.state.arrivalTimezone;
                departureTimezone = owner.state.departureTimezone;
            }

            AppLog.verbose(AverageSpeedFragment.TAG + " calcolate arrivalTimeZone: " + arrivalTimezone);
            AppLog.verbose(AverageSpeedFragment.TAG + " calcolate departureTimeZone: " + departureTimezone);

            // Time zone offsets are passed in milliseconds
            BigDecimal travelTimeHours = owner.timeZoneHolder.calculateRoundedDifference(
                    owner.state.departureTimestamp,
                    owner.state.arrivalTimestamp,
                    departureTimezone.getDecimalHours() * 60.0 * 60.0 * 1000.0,
                    1000.0 * (arrivalTimezone.getDecimalHours() * 60.0 * 60.0));

            // The offsets passed above were converted from decimal hours to milliseconds, so +2 h
            // becomes 2 × 3600 × 1000 = 7,200,000. A negative duration means arrival precedes
            // departure; the error is posted here and the return skips the final post.
            if (travelTimeHours.compareTo(Trigonometry.ZERO) < 0) {
                result.reset(owner.getString(StringRes.average_speed_error_arrival_time_before_departure));
                EventBus.getDefault().post(new ShipWrapper(result));
                return;
            }
            // A zero duration would leave nothing to divide the distance by, so it is rejected the
            // same way.
            if (travelTimeHours.compareTo(Trigonometry.ZERO) == 0) {
                result.reset(owner.getString(StringRes.average_speed_error_arrival_time_equal_departure));
                EventBus.getDefault().post(new ShipWrapper(result));
                return;
            }

            BigDecimal averageSpeed;
            if (owner.state.speedMode == MeasureMode.ROUTE) {
                // Identical endpoints are rejected before any distance is computed.
                if (owner.state.departureCoordinate.equals(owner.state.arrivalCoordinate)) {
                    result.reset(owner.getString(StringRes.average_speed_error_same_coordinate));
                    EventBus.getDefault().post(new ShipWrapper(result));
                    return;
                }

                LoxodromicData loxodromicData = owner.geoCalculator.getLoxodromicData(
                        owner.state.departureCoordinate, owner.state.arrivalCoordinate);
                OrtodromicData ortodromicData = owner.geoCalculator.getOrthodromicData(
                        owner.state.departureCoordinate, owner.state.arrivalCoordinate);
                BigDecimal orthodromicDistance = null;
                BigDecimal wgs84Distance = null;

                // The great-circle and WGS84 calculations may return null. In that case "-" is
                // shown, and the null local variable later causes the matching speed to be skipped
                // as well.
                if (ortodromicData != null) {
                    orthodromicDistance = Utility2.roundToSettingsPrecision(ortodromicData.distance);
                    result.orthodromeDistance = orthodromicDistance + " Nm";

                } else {
                    result.orthodromeDistance = "-";
                }
                Wgs84Data wgs84 = owner.geoCalculator.getWgs84(
                        owner.state.departureCoordinate,
                        owner.state.arrivalCoordinate
                );
                if (wgs84 != null) {
                    wgs84Distance = Utility2.roundToSettingsPrecision(wgs84.distance);
                    result.wgs84Distance = wgs84Distance + " Nm";
                } else {
                    result.wgs84Distance = "-";
                }

                // The loxodromic result is used without a null check, and its speed is the one
                // always produced on this path.
                BigDecimal loxodromeDistance = Utility2.roundToSettingsPrecision(loxodromicData.distance);
                result.loxodromeDistance = loxodromeDistance + " Nm";
                result.title = "";
                // Each speed divides the rounded distance, not the raw one, by the travel time and
                // is then scaled to two decimals, so the displayed distance and speed come from
                // the same figure.
                averageSpeed = owner.timeZoneHolder.divideDecimal(loxodromeDistance, travelTimeHours);
                result.loxodromeSpeed = owner.geoCalculator.setScale2(averageSpeed, 2) + " kts";

                if (orthodromicDistance != null) {
                    averageSpeed = owner.timeZoneHolder.divideDecimal(orthodromicDistance, travelTimeHours);
                    result.orthodromeSpeed = owner.geoCalculator.setScale2(averageSpeed, 2) + " kts";
                } else {
                    result.orthodromeSpeed = "-";
                }

                if (wgs84Distance != null) {
                    averageSpeed = owner.timeZoneHolder.divideDecimal(wgs84Distance, travelTimeHours);
                    result.wgs84Speed = owner.geoCalculator.setScale2(averageSpeed, 2) + " kts";
                } else {
                    result.wgs84Speed = "-";
                }
                // Both modes end by handing the duration and the result to the owner so it can
                // fill in the time fields.
                owner.toTimeParts(travelTimeHours, result);
            } else {
                result.title = "";
                // Outside ROUTE mode no coordinates are used; the distance entered by the user is
                // divided directly by the travel time.
                averageSpeed = owner.timeZoneHolder.divideByDouble(owner.state.distance, travelTimeHours);
                result.averageSpeed = owner.geoCalculator.setScale2(averageSpeed, 2) + " kts";
                owner.toTimeParts(travelTimeHours, result);
            }

        } catch (Exception e) {
            // Any exception discards partial values and replaces them with a generic error
            // message.
            result.reset(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(AverageSpeedFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            // The MANAGED tag is added only around handleException and removed afterwards, so it
            // does not carry over to later ACRA reports.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        // Single post for both the success path and the exception path; the early returns above
        // have already posted their own results.
        EventBus.getDefault().post(new ShipWrapper(result));
    }

}
