/*
 * Computes a great-circle route capped at a limit latitude on a background thread and posts a
 * ResultTable wrapped in a FixWrapper. The thread first rejects identical endpoints and missing
 * great-circle data. It then finds the vertex through owner.pointHistory and requires the vertex
 * to lie between the endpoint longitudes. Next, waypointSelector fixes the allowed latitude range
 * and, if needed, replaces the limit latitude with a default before producing two intermediate
 * points. Four legs are filled with chained times, plus cellFive for the plain great-circle
 * distance. Along the way it writes owner.sharedState, the two placeholder points, the
 * limit-latitude view's bounds and possibly owner.state.limitLatitude.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.data.event.FixWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.ResultTable;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs once per request and builds a new ResultTable, so earlier results are never reused.
 */
class RouteMixCalculationThread extends Thread {
    final RouteMixFragment owner;

    RouteMixCalculationThread(RouteMixFragment geoPositionFragment) {
        this.owner = geoPositionFragment;
    }

    @Override
    public void run() {
        owner.openInActivity();
        ResultTable result = new ResultTable();
        try {
            result.title = "";
            AppLog.info(RouteMixFragment.TAG + " calcolate departureCoordinate " + owner.state.departureCoordinate.toString() +
                    " arrivalCoordinate " + owner.state.arrivalCoordinate.toString()
                    + " limitLatitude " + owner.state.limitLatitude.toString());
            // Set before any check so that even error results carry the current limit latitude.
            result.coordinate = owner.state.limitLatitude;
            // Identical endpoints have no route, so an error is posted and the thread returns
            // without reaching the final post.
            if (owner.state.departureCoordinate.equals(owner.state.arrivalCoordinate)) {
                result.reset(owner.getString(StringRes.route_mix_error_same_coordinate));
                EventBus.getDefault().post(new FixWrapper(result));
                return;
            }

            OrtodromicData ortodromicData = owner.pointHistory.getOrthodromicData(
                    owner.state.departureCoordinate,
                    owner.state.arrivalCoordinate
            );
            // Without great-circle data there is no vertex to compute. Only the view's bounds are
            // refreshed from the selector's current values, and the distance and vertex fields
            // show "-".
            if (ortodromicData == null) {
                result.reset(owner.getString(StringRes.error_no_great_circle_data_avaiable));
                owner.limitLatitudeView.setLimits(owner.waypointSelector.getMinLatitude(), owner.waypointSelector.getMaxLatitude());
                result.cellFive.distance = "-";
                result.latitudeText = "-";
                EventBus.getDefault().post(new FixWrapper(result));
                return;
            }
            // The vertex is derived from the endpoints and the orthodromic data's
            // initialRadiusMajor. It is stored on the owner so code outside this thread can read
            // it.
            owner.sharedState = owner.pointHistory.calculateVertexCoordinate(
                    owner.state.departureCoordinate,
                    owner.state.arrivalCoordinate,
                    ortodromicData.initialRadiusMajor
            );
            result.latitudeText = owner.sharedState.vertex.formatCoordinates();
            result.startPoint = owner.sharedState.vertex;
            // When the vertex falls outside the endpoints' longitude span the route is rejected,
            // but the rounded great-circle distance is still reported in cellFive.
            if (!owner.pointHistory.isBetweenLongitudes(
                    owner.sharedState.vertex,
                    owner.state.departureCoordinate,
                    owner.state.arrivalCoordinate)) {
                result.reset(owner.getString(StringRes.route_mix_error_external_vertex));
                owner.limitLatitudeView.setLimits(owner.waypointSelector.getMinLatitude(), owner.waypointSelector.getMaxLatitude());
                result.cellFive.distance = Utility2.roundToSettingsPrecision(ortodromicData.distance) + " Nm";
                EventBus.getDefault().post(new FixWrapper(result));
                return;
            }

            result.title = "";

            // Called first so that the bounds shown and the validity check below are based on this
            // route's vertex and endpoints.
            owner.waypointSelector.setLimitLatitudes(owner.sharedState, owner.state.departureCoordinate, owner.state.arrivalCoordinate);
            owner.limitLatitudeView.setLimits(owner.waypointSelector.getMinLatitude(), owner.waypointSelector.getMaxLatitude());
            // An out-of-range limit latitude is overwritten in owner.state with the selector's
            // default, so the user's stored input changes. The result's coordinate is updated to
            // match.
            if (!owner.waypointSelector.isValidLimitLatitude(owner.state.limitLatitude)) {
                owner.state.limitLatitude.setDecimalDegrees(owner.waypointSelector.getDefaultLimitLatitude());
                result.coordinate = owner.state.limitLatitude;
                AppLog.debug(RouteMixFragment.TAG + " calcolate new limitLatitude " + owner.state.limitLatitude.getValue());
            }
            // Passed to every leg calculation to choose UTC or local time output.
            boolean utc = owner.state.timeFormatsType == TimeFormat.UTC;
            // When this returns false, cells one to four are left untouched and only cellFive is
            // filled below.
            if (owner.waypointSelector.setRouteArrivalDeparture(owner.state.departureCoordinate,
                    owner.state.arrivalCoordinate,
                    owner.sharedState.vertex, owner.state.limitLatitude)) {

                // The intermediate points are kept on the owner, and a point that is null only
                // leaves its text and point fields unset.
                owner.placeholderPointA = owner.waypointSelector.getVertex1();
                owner.placeholderPointB = owner.waypointSelector.getVertex2();
                if (owner.waypointSelector.getVertex1() != null) {
                    result.longitudeText = owner.waypointSelector.getVertex1().formatCoordinates();
                    result.endPoint = owner.waypointSelector.getVertex1();
                }
                if (owner.waypointSelector.getVertex2() != null) {
                    result.timeText = owner.waypointSelector.getVertex2().formatCoordinates();
                    result.midPoint = owner.waypointSelector.getVertex2();
                }
                // getRi is rounded half up to one decimal and followed by a degree sign, so 47.25
                // is shown as "47.3 °".
                result.subtitle = Utility2.roundHalfUp(owner.waypointSelector.getRi(), 1) + " \u00b0";

                // cellOne covers the whole capped route from the departure time. Its returned time
                // is not needed.
                owner.computeDistanceFromDecimal(
                        owner.state.departureTimestamp,
                        owner.waypointSelector.getTotalDistance(),
                        owner.state.departureCoordinate,
                        owner.state.arrivalCoordinate,
                        result.cellOne, utc);
                AppLog.verbose(RouteMixFragment.TAG + " calcolate 1o " + owner.state.departureTimestamp);
                // Each leg starts at the arrival time of the previous one
                long t2 = owner.computeDistanceFromDecimal(
                        owner.state.departureTimestamp,
                        owner.waypointSelector.getFirstDistance(),
                        owner.state.departureCoordinate,
                        owner.placeholderPointA,
                        result.cellTwo, utc);
                AppLog.verbose(RouteMixFragment.TAG + " calcolate 2o " + t2);
                long t3 = owner.computeDistanceFromDecimal(
                        t2,
                        owner.waypointSelector.getSecondDistance(),
                        owner.placeholderPointA,
                        owner.placeholderPointB,
                        result.cellThree, utc);
                AppLog.verbose(RouteMixFragment.TAG + " calcolate 3o " + t3);
                // The last leg starts at t3 and ends at the arrival coordinate, closing the chain
                // departure → A → B → arrival.
                owner.computeDistanceFromDecimal(
                        t3,
                        owner.waypointSelector.getThirdDistance(),
                        owner.placeholderPointB,
                        owner.state.arrivalCoordinate,
                        result.cellFour, utc);
            }
            // Always runs on the success path, whether or not the waypoint branch did. It uses the
            // raw great-circle distance from the departure time, so the plain route can be
            // compared with the capped one.
            owner.computeDistance(
                    owner.state.departureTimestamp,
                    ortodromicData.distance,
                    owner.state.departureCoordinate,
                    owner.state.arrivalCoordinate,
                    result.cellFive, utc);
        } catch (Exception e) {
            // Any exception discards partial values and replaces them with a generic error. The
            // MANAGED tag is set only around handleException.
            result.reset(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(RouteMixFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        // Single post for the success and exception paths; each early return above has already
        // posted its own result.
        EventBus.getDefault().post(new FixWrapper(result));
    }

}
