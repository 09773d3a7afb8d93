/*
 * Works out, on a background thread, the point reached by sailing the given distance from the
 * departure coordinate on an orthodromic course. When an average speed is set, it also works out
 * the arrival time and duration through the owner's timeZoneHelper. The three texts go into a
 * TextResultShort, which is posted as an OrthodromeResultWrapper for the fragment to show.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data.event.OrthodromeResultWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.TextResultShort;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class PointOnOrthodromeCalculationThread extends Thread {
    final PointOnOrthodromeFragment owner;

    PointOnOrthodromeCalculationThread(PointOnOrthodromeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openInActivity();
        TextResultShort result = new TextResultShort();
        AppLog.info(PointOnOrthodromeFragment.logTag + " calcolate ");

        try {
            result.error = "";

            Coordinate arrivalPoint = owner.params.departureCoordinate.orthodromicDestination(owner.params.course, owner.params.distance);
            result.value1 = arrivalPoint.formatCoordinates();
            // An exact zero speed gives no travel time, so arrival and duration are shown as
            // dashes.
            if (owner.params.averageSpeed == 0.0) {
                result.value2 = "-";
                result.value3 ="-";
            } else {
                boolean utc = owner.params.timeFormatsType == TimeFormat.UTC;
                // This call must run before the two calls below, which take no trip data and
                // report what this call worked out.
                owner.timeZoneHelper.analyzeTravelTime(owner.params.departureTimestamp,
                        owner.params.departureCoordinate.getLongitude(),
                        arrivalPoint.getLongitude() ,
                        owner.params.distance,
                        owner.params.averageSpeed,
                        utc);
                result.value2 = owner. timeZoneHelper.formatArrivalTime(utc);
                result.value3 =  owner.timeZoneHelper.getDurationText();
            }

        } catch (Exception ex) {
            // On failure the event carries the error message instead of the three values.
            result.setErrorAndClear(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(PointOnOrthodromeFragment.logTag + " Exception " + Utility2.stackTraceToString(ex));
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(ex);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(PointOnOrthodromeFragment.logTag + " calcolate finish ");

        // The result is posted whether or not the calculation failed, and the fragment's
        // subscriber stores it as the last result.
        EventBus.getDefault().post(new OrthodromeResultWrapper(result));
    }


}
