/*
 * A Thread that computes an arrival point from the departure coordinate, course and distance held
 * by the owning PointOnWgs84Fragment. When an average speed is set, it also computes the arrival
 * time and travel duration. The results are formatted into a WaypointResultData and posted as a
 * CalcResultEvent after the try block, whether the calculation succeeded or failed.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointResultData;
import com.cynolix.nauticalcalculationlib.StringRes;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.greenrobot.eventbus.EventBus;

class PositionCalcThread extends Thread {
    final PointOnWgs84Fragment owner;

    PositionCalcThread(PointOnWgs84Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openInActivity();
        WaypointResultData wrapper = new WaypointResultData();
        AppLog.info(PointOnWgs84Fragment.TAG+" calcolate ");

        try {
            wrapper.error = "";
            // One-element out-parameter: getWgsPoint stores a distance in slot 0, which is later
            // rounded half up to one decimal and shown with a degree sign.
            Double[] destinationPointDistance = new Double[1];
            com.cynolix.nauticalcalculationlib.coordinate.Coordinate arrivalPoint = owner.pointState.getWgsPoint(owner.pointModel.departureCoordinate, owner.pointModel.course, owner.pointModel.distance, destinationPointDistance);

            wrapper.newPosition = arrivalPoint.formatCoordinates();

            // With an average speed of exactly 0.0, timeZoneHelper is skipped and both time fields
            // show "-".
            if (owner.pointModel.averageSpeed == 0.0) {
                wrapper.newCourse = "-";
                wrapper.courseCorrection = "-";
            }
            else {
                boolean ehtalonUtcFormat = owner.pointModel.timeFormatsType == TimeFormat.UTC;
                owner.timeZoneHelper.analyzeTravelTime(owner.pointModel.departureTimestamp, owner.pointModel.departureCoordinate.getLongitude(), arrivalPoint.getLongitude(), owner.pointModel.distance, owner.pointModel.averageSpeed, ehtalonUtcFormat);
                // formatArrivalTime and getDurationText take no route data, so they report on the
                // analyzeTravelTime call just above; newCourse receives the arrival time and
                // courseCorrection the duration.
                wrapper.newCourse = owner.timeZoneHelper.formatArrivalTime(ehtalonUtcFormat);
                wrapper.courseCorrection = owner.timeZoneHelper.getDurationText();
            }
            wrapper.distance = Utility2.roundHalfUp(destinationPointDistance[0], 1) + " " + "\u00B0";
        }
        catch (Exception ex) {
            // On failure the error text is set, and the exception is logged and reported through
            // ACRA with the MANAGED flag set for that report only.
            wrapper.setError(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(PointOnWgs84Fragment.TAG+" Exception "+ Utility2.stackTraceToString(ex));
            ErrorReporter reporter = ACRA.getErrorReporter();
            reporter.putCustomData("MANAGED", "true");
            reporter.handleException(ex);
            reporter.removeCustomData("MANAGED");
        }

        AppLog.info(PointOnWgs84Fragment.TAG+" calcolate finish ");
        // hand the result over to the UI through the event bus
        EventBus.getDefault().post(new CalcResultEvent(owner, wrapper));
    }
}
