/*
 * A Thread that builds a route report between the departure and arrival coordinates of the owning
 * WaypointRouteFragment and posts it as a ReportWrapper on the default EventBus. Identical
 * coordinates, a rhumb-line distance under 100 and a missing great-circle result are each rejected
 * with their own message and an immediate post. Otherwise it fills the rhumb-line and great-circle
 * distances and travel times, classifies the great-circle vertex in the static vertexType, and
 * turns the generated waypoints into display rows with a summary. One timeZoneHelper serves every
 * travel-time figure, so each analysis must be read before the next one.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.VertexCoordinate;
import com.cynolix.nauticalcalculationlib.data.event.ReportWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.RouteRecord;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointRowItem;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointRouteInputData;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.model.VertexType;
import com.cynolix.nauticalcalculationlib.waypoint.WaypointItem;
import com.cynolix.nauticalcalculationlib.waypoint.WaypointType;
import com.cynolix.nauticalcalculationlib.StringRes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.greenrobot.eventbus.EventBus;

class WaypointCalcThread extends Thread {
    final WaypointRouteFragment owner;

    WaypointCalcThread(WaypointRouteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openInActivity();
        RouteRecord wrapper = new RouteRecord();
        AppLog.info(WaypointRouteFragment.TAG+" calculate run");

        try {
            wrapper.title = "";
            // inputData and owner.waypointState are the same object; both names are used below.
            WaypointRouteInputData inputData = owner.waypointState;
        if (inputData.departureCoordinate.equals(inputData.arrivalCoordinate)) {
            // Each early exit resets vertexType to NONE, posts its own report and returns, so the
            // post after the catch block is not reached; the next full calculation then always
            // counts as a vertex change.
            WaypointRouteFragment.vertexType = VertexType.NONE;
            wrapper.resetWithTitle(owner.getString(StringRes.waypoint_error_same_coordinate));
            AppLog.verbose(WaypointRouteFragment.TAG+" calculate  same coordinate ");
            EventBus.getDefault().post(new ReportWrapper(wrapper));
            return;
        }

            wrapper.title = "";

            LoxodromicData loxodromicData = owner.geoCalculator.getLoxodromicData(inputData.departureCoordinate, inputData.arrivalCoordinate);

        // A rhumb-line distance below 100 stops the calculation; firstValue is set only after this
        // check passes.
        if (loxodromicData.distance < 100) {
            WaypointRouteFragment.vertexType = VertexType.NONE;
            wrapper.resetWithTitle(owner.getString(StringRes.error_too_small_distance));
            AppLog.verbose(WaypointRouteFragment.TAG+" calculate too small distance");
            EventBus.getDefault().post(new ReportWrapper(wrapper));
            return;
        }

            // firstValue holds the rhumb-line distance and subtitle the great-circle distance,
            // both rounded to the settings precision.
            wrapper.firstValue = Utility2.roundToSettingsPrecision(loxodromicData.distance) + " Nm";

            OrtodromicData ortodromicData = owner.geoCalculator.getOrthodromicData(inputData.departureCoordinate, inputData.arrivalCoordinate);

        if (ortodromicData == null ) {
            WaypointRouteFragment.vertexType = VertexType.NONE;
            wrapper.resetWithTitle(owner.getString(StringRes.error_no_great_circle_data_avaiable));
            AppLog.verbose(WaypointRouteFragment.TAG+" calculate  ortodrome null ");
            EventBus.getDefault().post(new ReportWrapper(wrapper));
            return;
        }

            wrapper.subtitle = Utility2.roundToSettingsPrecision(ortodromicData.distance) + " Nm";

            boolean ehtalonUtcFormat = owner.waypointState.timeFormatsType == TimeFormat.UTC;

            // The rhumb-line distance fills thirdValue and fourthValue, and the great-circle call
            // below fills secondValue and fifthValue; each pair is read straight after its own
            // analyzeTravelTime call, because the getters take no arguments.
            owner.timeZoneHelper.analyzeTravelTime(owner.waypointState.departureTimestamp, owner.waypointState.departureCoordinate.getLongitude(), owner.waypointState.arrivalCoordinate.getLongitude(), loxodromicData.distance, owner.waypointState.averageSpeed, ehtalonUtcFormat);
            wrapper.thirdValue = owner.timeZoneHelper.getDurationText();
            wrapper.fourthValue = owner.timeZoneHelper.formatArrivalTime(ehtalonUtcFormat);

            owner.timeZoneHelper.analyzeTravelTime(owner.waypointState.departureTimestamp, owner.waypointState.departureCoordinate.getLongitude(), owner.waypointState.arrivalCoordinate.getLongitude(), ortodromicData.distance, owner.waypointState.averageSpeed, ehtalonUtcFormat);
            wrapper.secondValue = owner.timeZoneHelper.getDurationText();
            wrapper.fifthValue = owner.timeZoneHelper.formatArrivalTime(ehtalonUtcFormat);

            // The great-circle vertex is computed from initialRadiusMajor and then tested against
            // the departure and arrival longitudes.
            VertexCoordinate vertex = owner.geoCalculator.calculateVertexCoordinate(inputData.departureCoordinate, inputData.arrivalCoordinate, ortodromicData.initialRadiusMajor);
            boolean vertexIsBetweenLongitudes = owner.geoCalculator.isBetweenLongitudes(vertex.vertex, inputData.departureCoordinate, inputData.arrivalCoordinate);

            // a change of vertex position resets the waypoint type
            if (vertexIsBetweenLongitudes && WaypointRouteFragment.vertexType != VertexType.INTERNAL) {
                // Example: a previous run left EXTERNAL and this vertex lies between the
                // longitudes, so vertexType becomes INTERNAL and the waypoint type is set to
                // FIXED_DISTANCE; a second run with the same outcome changes neither.
                WaypointRouteFragment.vertexType = VertexType.INTERNAL;
                AppLog.verbose(WaypointRouteFragment.TAG+" calculate  change vertexType " + WaypointRouteFragment.vertexType);
                owner.setWaypointType(WaypointType.FIXED_DISTANCE);
            }

            // The EXTERNAL case mirrors the one above; because vertexType is static, its state is
            // shared by every WaypointRouteFragment.
            if (! vertexIsBetweenLongitudes && WaypointRouteFragment.vertexType != VertexType.EXTERNAL) {
                WaypointRouteFragment.vertexType = VertexType.EXTERNAL;
                AppLog.verbose(WaypointRouteFragment.TAG+" calculate  change vertexType " + WaypointRouteFragment.vertexType);
                owner.setWaypointType(WaypointType.FIXED_DISTANCE);
            }

            // Waypoints are generated for the selected type, count and latitude and longitude
            // steps; items keeps this list even when it is null.
            ArrayList<WaypointItem> waypoints = owner.waypointManager.waypointsByType(owner.waypointState.waypointType, owner.waypointState.departureCoordinate, owner.waypointState.arrivalCoordinate, owner.waypointState.waypointNumber, owner.waypointState.deltaLatitude, owner.waypointState.deltaLongitudine);
            wrapper.items = waypoints;

            if (waypoints != null) {
                // calculateDistances returns the list the rows are built from; a null or empty
                // list leaves entries untouched.
                ArrayList<WaypointItem> merged = owner.waypointManager.calculateDistances(waypoints);

                if (merged != null && merged.size() > 0) {
                    WaypointItem firstPoint = merged.get(0);

                    // The first point starts at the departure time only when the average speed is
                    // positive; otherwise it has no timestamp when fillTimestamps runs.
                    firstPoint.timestamp = inputData.averageSpeed > 0.0 ? inputData.departureTimestamp : null;
                    owner.waypointManager.fillTimestamps(inputData.averageSpeed, merged, ehtalonUtcFormat);

                    // The summary needs at least two points and a total distance on the last one;
                    // otherwise eighthValue is "-" and sixthValue and seventhValue stay unset.
                    if (merged.size() > 1) {
                        WaypointItem lastPoint = merged.get(merged.size() - 1);
                        BigDecimal waypointSummaryDistance = lastPoint.distanceTotal;

                        if (waypointSummaryDistance != null) {
                            wrapper.eighthValue = Utility2.roundBigDecimalToSettingsPrecision(waypointSummaryDistance) + " Nm";
                            owner.timeZoneHelper.analyzeTravelTime(inputData.departureTimestamp, inputData.departureCoordinate.getLongitude(), inputData.arrivalCoordinate.getLongitude(), waypointSummaryDistance.doubleValue(), inputData.averageSpeed, ehtalonUtcFormat);
                            wrapper.sixthValue = owner.timeZoneHelper.getDurationText();
                            wrapper.seventhValue = owner.timeZoneHelper.formatArrivalTime(ehtalonUtcFormat);
                        }
                        else {
                            wrapper.eighthValue = "-";
                        }
                    }
                    else {
                        wrapper.eighthValue = "-";
                    }

                    wrapper.entries = new ArrayList<>();

                    // Each merged point becomes one display row; a null timestamp, course or
                    // distance stays null in the row.
                    for (WaypointItem item: merged) {
                        WaypointRowItem rowModel = new WaypointRowItem();
                        rowModel.coordinates = item.point.formatCoordinates();
                        rowModel.duration = item.duration;

                        Long rawStamp = item.timestamp;

                        if (rawStamp == null) {
                            rowModel.timestamp = null;
                        }
                        else {

                            if (ehtalonUtcFormat) {
                                rowModel.timestamp = Utility2.formatDateTime(rawStamp, true);
                            } else {
                                // Outside UTC, the row shows the date-time followed by the point's
                                // time zone offset in parentheses.
                                rowModel.timestamp = String.format(Locale.ENGLISH, "%s (%s)", Utility2.formatDateTime(rawStamp.longValue(), true), item.timeZone.formatOffset());
                            }
                        }

                        Double rawCourse = item.course;

                        if (rawCourse == null) {
                            rowModel.course = null;
                        }
                        else {
                            // Locale.ENGLISH keeps the decimal point, so a course of 123.456
                            // becomes " 123.5 °".
                            rowModel.course = String.format(Locale.ENGLISH," %.1f %s", rawCourse, "\u00B0");
                        }

                        BigDecimal rawDistance = item.distance;
                        BigDecimal rawDistanceA = item.distanceTotal;

                        if (rawDistance == null || rawDistanceA == null) {
                            rowModel.distance = null;
                        }
                        else {
                            // The leg and running total use BigDecimal.toString, so 12.3 and 45.6
                            // give " 12.3 / 45.6".
                            rowModel.distance = String.format(" %s / %s", rawDistance.toString(), rawDistanceA.toString());
                        }

                        wrapper.entries.add(rowModel);
                    }

                }

            }
        }
        catch (Exception ex) {
            // An exception replaces the report with a generic error title and is logged and
            // reported through ACRA, with MANAGED set for that report only.
            wrapper.resetWithTitle(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(WaypointRouteFragment.TAG+" Exception "+ Utility2.stackTraceToString(ex));
            ErrorReporter reporter = ACRA.getErrorReporter();
            reporter.putCustomData("MANAGED", "true");
            reporter.handleException(ex);
            reporter.removeCustomData("MANAGED");
        }

        // This post is reached after success or an exception; the early exits above post and
        // return before it.
        EventBus.getDefault().post(new ReportWrapper(wrapper));
    }
}
