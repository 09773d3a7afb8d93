/*
 * Computes a route between the departure and arrival coordinates on a worker thread and posts a
 * StarWrapper holding a RouteResultData on the default EventBus. It asks the fragment's
 * pointProvider for rhumb-line data (spherical and ellipsoidal), WGS84 data and great-circle data,
 * formats distances and courses, and compares the rhumb-line and great-circle distances. When an
 * average speed is set, it also derives arrival times and the position at the observation time.
 * WGS84 and great-circle data may be null, and their fields then show "-". The thread writes
 * fragment.pointHelper and reuses fragment.converter for every arrival-time estimate.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.Wgs84Data;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.RouteResultData;
import com.cynolix.nauticalcalculationlib.data.event.StarWrapper;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

class RouteCalculationThread
        extends Thread {
    /**
     * Fragment whose state, pointProvider, converter and pointHelper this thread reads, and whose
     * pointHelper it also writes.
     */
    final RouteFragment fragment;

    RouteCalculationThread(RouteFragment routefragment) {
        super();
        fragment = routefragment;
    }

    @Override
    public void run() {
        fragment.openInActivity();
        RouteResultData localrouteResultData = new RouteResultData();
        try {
            // Identical endpoints give no course, so one error result is posted and run returns
            // early; this is the only post made inside the try.
            if (fragment.state.departureCoordinate.equals(fragment.state.arrivalCoordinate)) {
                localrouteResultData.resetResult(fragment.getString(com.cynolix.nauticalcalculationlib.StringRes.error_same_point));
                AppLog.verbose("RouteFragment calculate  same coordinate ");
                EventBus.getDefault().post(new StarWrapper(localrouteResultData));
                return;
            }
            // The two rhumb-line results are used below without null checks, while the WGS84 and
            // great-circle results are checked before each use.
            LoxodromicData loxodromicData = fragment.pointProvider.getLoxodromicData(fragment.state.departureCoordinate, fragment.state.arrivalCoordinate);
            AppLog.verbose("RouteFragment calcolate loxodromicData " + loxodromicData.toString());
            LoxodromicData loxodromicEllipsoidData = fragment.pointProvider.getLoxodromicEllisoideData(fragment.state.departureCoordinate, fragment.state.arrivalCoordinate);
            AppLog.verbose("RouteFragment calcolate loxodromicEllipsoidalData " + loxodromicEllipsoidData.toString());
            Wgs84Data localwgs84Data = fragment.pointProvider.getWgs84(fragment.state.departureCoordinate, fragment.state.arrivalCoordinate);
            AppLog.verbose("RouteFragment calcolate wgs84Data " + localwgs84Data);
            OrtodromicData orthodromicData = fragment.pointProvider.getOrthodromicData(fragment.state.departureCoordinate, fragment.state.arrivalCoordinate);
            AppLog.verbose("RouteFragment calcolate ortodromicData " + orthodromicData);
            BigDecimal orthoDistanceBigDecimal;


            if (orthodromicData != null) {
                // The vertex comes from the initial great-circle course and is stored on the
                // fragment as well as in the result.
                fragment.pointHelper = fragment.pointProvider.calculateVertexCoordinate(fragment.state.departureCoordinate, fragment.state.arrivalCoordinate, orthodromicData.initialRadiusMajor);
                AppLog.verbose("RouteFragment calcolate vertexCoordinate " + fragment.pointHelper.toString());
                localrouteResultData.vertexCoordinate = fragment.pointHelper.vertex.formatCoordinates();
                localrouteResultData.originPosition = fragment.pointHelper.vertex;
                // Distances are rounded to the distance precision setting before display, and
                // these rounded values feed the difference block below.
                orthoDistanceBigDecimal = Utility2.roundToSettingsPrecision(orthodromicData.distance);
                localrouteResultData.ri = Utility2.formatCoordinate(orthodromicData.initialRadiusMajor);
                localrouteResultData.rf = Utility2.formatCoordinate(orthodromicData.finalRadiusMajor);
                localrouteResultData.ortoDistance = orthoDistanceBigDecimal + " Nm";
            } else {
                localrouteResultData.vertexCoordinate = "-";
                localrouteResultData.ortoDistance = "-";
                localrouteResultData.originPosition = null;
                localrouteResultData.ri = "-";
                localrouteResultData.rf = "-";
                // null tells the difference block further down that no great-circle distance
                // exists.
                orthoDistanceBigDecimal = null;
            }
            BigDecimal loxoDistanceBigDecimal = Utility2.roundToSettingsPrecision(loxodromicData.distance);
            localrouteResultData.loxoDistance = loxoDistanceBigDecimal + " Nm";
            localrouteResultData.loxoEllipsoidalDistance = Utility2.roundToSettingsPrecision(loxodromicEllipsoidData.distance) + " Nm";
            localrouteResultData.rv = Utility2.formatCoordinate(loxodromicData.radiusMajor);
            localrouteResultData.rvEllipsoidal = Utility2.formatCoordinate(loxodromicEllipsoidData.radiusMajor);
            if (localwgs84Data != null) {
                localrouteResultData.wgs84Distance = Utility2.roundToSettingsPrecision(localwgs84Data.distance) + " Nm";
                localrouteResultData.wgs84Ri = Utility2.formatCoordinate(localwgs84Data.initialRadius);
                localrouteResultData.wgs84Rf = Utility2.formatCoordinate(localwgs84Data.finalRadius);
            } else {
                localrouteResultData.wgs84Distance = "-";
                localrouteResultData.wgs84Ri = "-";
                localrouteResultData.wgs84Rf = "-";
            }
            int distancePrecision = SharedSettings.getInstance().getDistancePrecision();
            if (orthoDistanceBigDecimal != null) {
                // The difference uses the already-rounded distances at the same precision; at
                // precision 1, 100.4 − 98.7 = 1.7 Nm.
                BigDecimal loxoMinusOrtoBigDecimal = loxoDistanceBigDecimal.subtract(orthoDistanceBigDecimal).setScale(distancePrecision, RoundingMode.HALF_UP);
                localrouteResultData.distanceDifference = loxoMinusOrtoBigDecimal + " Nm";
                try {
                    // Gain divides by the rhumb-line distance: 1.7 / 100.4 × 100 = 1.69 %.
                    // DECIMAL128 lets divide round non-terminating quotients, and a zero divisor
                    // throws, which gives "-".
                    localrouteResultData.percentageGain = loxoMinusOrtoBigDecimal.divide(loxoDistanceBigDecimal, MathContext.DECIMAL128).multiply(RouteFragment.HUNDRED).setScale(2, RoundingMode.HALF_UP) + " %";
                } catch (Exception ex) {
                    localrouteResultData.percentageGain = "-";
                }
                try {
                    // Loss divides by the great-circle distance instead: 1.7 / 98.7 × 100 = 1.72
                    // %.
                    localrouteResultData.percentageLoss = loxoMinusOrtoBigDecimal.divide(orthoDistanceBigDecimal, MathContext.DECIMAL128).multiply(RouteFragment.HUNDRED).setScale(2, RoundingMode.HALF_UP) + " %";
                } catch (Exception ex) {
                    localrouteResultData.percentageLoss = "-";
                }
            } else {
                localrouteResultData.distanceDifference = "-";
                localrouteResultData.percentageLoss = "-";
                localrouteResultData.percentageGain = "-";
            }
            // An exact zero speed leaves every travel time undefined, so all time and position
            // fields get "-".
            if (fragment.state.averageSpeed == 0.0) {
                localrouteResultData.ortoArrivalTime = "-";
                localrouteResultData.ortoDuration = "-";
                localrouteResultData.wgs84ArrivalTime = "-";
                localrouteResultData.wgs84Duration = "-";
                localrouteResultData.loxoDuration = "-";
                localrouteResultData.loxoArrivalTime = "-";
                localrouteResultData.loxoEllipsoidalArrivalTime = "-";
                localrouteResultData.loxoEllipsoidalDuration = "-";
                localrouteResultData.loxoPositionAtObservationTime = "-";
                localrouteResultData.ortoPositionAtObservationTime = "-";
            } else {
                // For any time format not matched below, deltaTimezone stays 0, t is a new default
                // UtcOffset and the zone is shown.
                double deltaTimezone = 0.0D;
                UtcOffset t;
                boolean showtimeZone = true;
                if (fragment.state.timeFormatsType == TimeFormat.LOCAL_AUTO) {
                    // Arrival zone minus departure zone in decimal hours, for example +2 − (−3) =
                    // 5, is the offset passed to analyzeArrivalTime. Times are then formatted in
                    // the arrival zone with showtimeZone false.
                    deltaTimezone = fragment.state.arrivalTimezoneRef.getDecimalHours() - fragment.state.departureTimezoneRef.getDecimalHours();
                    t = fragment.state.arrivalTimezoneRef;
                    showtimeZone = false;
                } else if ((fragment.state.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H) || (fragment.state.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M)) {
                    // Manual modes subtract the user-set offsets instead of the reference ones.
                    deltaTimezone = fragment.state.arrivalTimezone.getDecimalHours() - fragment.state.departureTimezone.getDecimalHours();
                    t = fragment.state.arrivalTimezone;
                    showtimeZone = false;
                } else {
                    t = new UtcOffset();
                }
                if (orthodromicData != null) {
                    // Each arrival timestamp and duration is read straight after its own
                    // analyzeArrivalTime call, because the same converter is reused for the next
                    // distance.
                    fragment.converter.analyzeArrivalTime(fragment.state.departureTimestamp, orthodromicData.distance, fragment.state.averageSpeed, deltaTimezone);
                    localrouteResultData.ortoArrivalTime = Utility2.formatDateAndLocation(fragment.converter.getArrivalTimestamp(), t, showtimeZone);
                    localrouteResultData.ortoDuration = fragment.converter.getDurationText();
                } else {
                    localrouteResultData.ortoArrivalTime = "-";
                    localrouteResultData.ortoDuration = "-";
                }
                fragment.converter.analyzeArrivalTime(fragment.state.departureTimestamp, loxodromicData.distance, fragment.state.averageSpeed, deltaTimezone);
                localrouteResultData.loxoDuration = (fragment.converter.getDurationText());
                localrouteResultData.loxoArrivalTime = (Utility2.formatDateAndLocation(fragment.converter.getArrivalTimestamp(), t, showtimeZone));
                fragment.converter.analyzeArrivalTime(fragment.state.departureTimestamp, loxodromicEllipsoidData.distance, fragment.state.averageSpeed, deltaTimezone);
                localrouteResultData.loxoEllipsoidalArrivalTime = (Utility2.formatDateAndLocation(fragment.converter.getArrivalTimestamp(), t, showtimeZone));
                localrouteResultData.loxoEllipsoidalDuration = (fragment.converter.getDurationText());
                if (localwgs84Data != null) {
                    fragment.converter.analyzeArrivalTime(fragment.state.departureTimestamp, localwgs84Data.distance, fragment.state.averageSpeed, deltaTimezone);
                    localrouteResultData.wgs84ArrivalTime = (Utility2.formatDateAndLocation(fragment.converter.getArrivalTimestamp(), t, showtimeZone));
                    localrouteResultData.wgs84Duration = (fragment.converter.getDurationText());
                } else {
                    localrouteResultData.wgs84ArrivalTime = ("-");
                    localrouteResultData.wgs84Duration = ("-");
                }
                // An observation time at or before departure means the vessel has not left on
                // either track.
                if (fragment.state.observationTime <= fragment.state.departureTimestamp) {
                    localrouteResultData.loxoPositionAtObservationTime = (fragment.context.getString(com.cynolix.nauticalcalculationlib.StringRes.not_started));
                    localrouteResultData.ortoPositionAtObservationTime = (fragment.context.getString(com.cynolix.nauticalcalculationlib.StringRes.not_started));
                } else {
                    // milliseconds to hours
                    double deltaHourTime = (double) (fragment.state.observationTime - fragment.state.departureTimestamp) / 3600000.0D;
                    AppLog.verbose("RouteFragment calculateResult deltaHourTime " + deltaHourTime);
                    // Distance covered at constant speed: 5,400,000 ms is 1.5 h, and at 6 kts that
                    // gives 9 Nm.
                    double actualDistance = deltaHourTime * fragment.state.averageSpeed;
                    AppLog.verbose("RouteFragment calculateResult actualDistance " + actualDistance);
                    if (orthodromicData == null) {
                        localrouteResultData.ortoPositionAtObservationTime = "-";
                        localrouteResultData.destinationPosition = null;
                    } else if (actualDistance >= orthodromicData.distance) {
                        localrouteResultData.ortoPositionAtObservationTime = (fragment.context.getString(com.cynolix.nauticalcalculationlib.StringRes.already_arrived));
                        localrouteResultData.destinationPosition = null;
                    } else {
                        // destinationPosition holds the great-circle point, while
                        // observationPosition below holds the rhumb-line point.
                        localrouteResultData.destinationPosition = fragment.state.departureCoordinate.orthodromicDestination(orthodromicData.initialRadiusMajor, actualDistance);
                        localrouteResultData.ortoPositionAtObservationTime = localrouteResultData.destinationPosition.formatCoordinates();
                    }
                    // The rhumb-line check uses its own distance, and the point is projected on
                    // its constant course radiusMajor.
                    if (actualDistance >= loxodromicData.distance) {
                        localrouteResultData.loxoPositionAtObservationTime = fragment.context.getString(com.cynolix.nauticalcalculationlib.StringRes.already_arrived);
                        localrouteResultData.observationPosition = null;
                    } else {
                        localrouteResultData.observationPosition = fragment.state.departureCoordinate.loxodromicDestination(loxodromicData.radiusMajor, actualDistance);
                        localrouteResultData.loxoPositionAtObservationTime = localrouteResultData.observationPosition.formatCoordinates();
                    }
                }
            }
            // Without great-circle data the other values are still filled, but this error text is
            // set as well.
            if (orthodromicData == null) {
                localrouteResultData.error = fragment.getString(StringRes.error_no_great_circle_data_avaiable);
            } else {
                localrouteResultData.error = ("");
            }
        } catch (Exception exception) {
            // A fresh RouteResultData drops any fields filled before the exception, so no partly
            // built result is posted.
            localrouteResultData = new RouteResultData();
            localrouteResultData.resetResult(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error("RouteFragment Exception " + Utility2.stackTraceToString(exception));
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(exception);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info("RouteFragment calcolate finish ");
        // Reached on both the normal path and the exception path.
        EventBus.getDefault().post(new StarWrapper(localrouteResultData));
    }


}
