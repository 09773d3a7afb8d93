/*
 * Runs a collision calculation for shipA and shipB off the UI thread, using the fragment's
 * CollisionCalculator. It formats the meeting point, the meeting time, and each ship's course and
 * distance into a CollisionResultData, which is posted as a TrackWrapper. The meeting time is
 * shown in UTC or with a local offset taken from the meeting point's longitude, depending on the
 * input's time format. A CalculationException shows its own message without a crash report, while
 * any other exception is reported through ACRA.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.CollisionCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data.event.TrackWrapper;
import com.cynolix.nauticalcalculationlib.data.inputdata.CollisionResultData;
import com.cynolix.nauticalcalculationlib.inputdata.LoxoCollisionInputData;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.Locale;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class NavigationCalculationThread extends Thread {
    final LoxodromeCollisionFragment fragment;

    NavigationCalculationThread(LoxodromeCollisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openInActivity();

        CollisionResultData localResultData = new CollisionResultData();
        AppLog.info(LoxodromeCollisionFragment.logTag + " calcolate");

        // The title starts empty; the failure paths fill in the error through setError.
        localResultData.title = "";
        try {
            CollisionCalculator helper = fragment.resultModel;

            LoxoCollisionInputData data = fragment.inputModel;
            // The boolean tells the calculator whether the input times are UTC. Courses, distances
            // and the meeting time are read back from the same calculator afterwards.
            Coordinate meetingPoint = helper.calculate(data.shipA, data.shipB, data.timeFormatsType == TimeFormat.UTC);

            localResultData.meetingPoint = meetingPoint.formatCoordinates();

            if (fragment.inputModel.timeFormatsType == TimeFormat.UTC) {
                localResultData.meetingTime = Utility2.formatDateTime(fragment.resultModel.getMeetingTime(), false);
            } else {
                // In non-UTC mode the offset is looked up from the meeting point's longitude and
                // appended to the time in parentheses. Locale.ENGLISH keeps that format
                // independent of the device locale.
                UtcOffset utcOffset = fragment.timeZoneHelper.getTimeZoneFromDegrees(meetingPoint.getLongitude());
                localResultData.meetingTime = String.format(Locale.ENGLISH, "%s (%s)", Utility2.formatDateTime(fragment.resultModel.getMeetingTime(), false), utcOffset.formatOffset());

            }
            // Courses are shown with one decimal and a degree sign. Distances use the precision
            // from settings and a nautical-mile suffix.
            localResultData.shipACourse = helper.convert(helper.getCourseA(), 1) + " °";
            localResultData.shipBCourse = helper.convert(helper.getCourseB(), 1) + " °";
            localResultData.shipADistance = Utility2.roundToSettingsPrecision(helper.getShipADistance()) + " Nm";
            localResultData.shipBDistance = Utility2.roundToSettingsPrecision(helper.getShipBDistance()) + " Nm";

        } catch (CalculationException e) {
            // The exception carries a string resource id, so the user sees a specific message.
            // This case is only logged, not sent to ACRA.
            String errorText = fragment.getActivity().getString(e.getMessageResId());
            localResultData.setError(errorText);
            AppLog.error(LoxodromeCollisionFragment.logTag + " calcolate "+errorText);
        } catch (Exception e) {
            localResultData.setError(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(LoxodromeCollisionFragment.logTag + " Exception " + Utility2.stackTraceToString(e));
            // MANAGED tags just this handled report and is removed right after, so later reports
            // are not marked.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        // return data in a standard way
        EventBus.getDefault().post(new TrackWrapper(localResultData));
    }
}
