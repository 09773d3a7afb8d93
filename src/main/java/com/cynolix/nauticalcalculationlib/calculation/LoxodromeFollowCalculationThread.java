/*
 * Finds where two ships following rhumb-line courses meet and turns the answer into display
 * strings, on a worker thread. The fragment's engine does the work: calculate returns the meeting
 * point and leaves the course, distance and meeting time in the engine for the getters read right
 * after it. The strings go into one FieldValues, whose mainValue stays empty on success and holds
 * a localized message on failure. The result is posted as a ProfileWrapper.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.FollowCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data.event.ProfileWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.FieldValues;
import com.cynolix.nauticalcalculationlib.inputdata.LoxoFollowInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.util.Locale;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Worker thread that computes where two ships following loxodromes meet, and posts the outcome as
 * a ProfileWrapper event.
 */
class LoxodromeFollowCalculationThread extends Thread {

    /**
     * Supplies the engine, the input state, the time zone helper and the string resources.
     */
    final LoxodromeFollowFragment fragment;

    LoxodromeFollowCalculationThread(LoxodromeFollowFragment callable) {
        this.fragment = callable;
    }

    @Override
    public void run() {
        // Runs on this thread before any field is filled.
        this.fragment.openInActivity();

        FieldValues field = new FieldValues();

        AppLog.info(LoxodromeFollowFragment.TAG + " calcolate");

        // Starts empty; only the catch blocks put a message in it, which becomes the screen title.
        field.mainValue = "";

        try {
            FollowCalculator calculator = this.fragment.engine;
            LoxoFollowInputData data = this.fragment.state;

            // The getters below read values produced by this same call, so they must follow it on
            // the same engine.
            Coordinate meetingPoint = calculator.calculate(data.departureCoordinate, data.arrivalCoordinate, data.shipA, data.shipB);
            field.symbol = meetingPoint.formatCoordinates();

            // Symbol holds the position, subtitle the course, title the distance rounded to the
            // settings precision, and unit the meeting time.
            field.subtitle = calculator.convert(calculator.getCourse(), 1) + " °";
            field.title = Utility2.roundToSettingsPrecision(calculator.getDistanceToMeet()) + " Nm";
            if(this.fragment.state.timeFormatsType == TimeFormat.UTC){
                field.unit = Utility2.formatDateTime(calculator.getMeetingTime(), false);
            } else {
                // show the meeting time with the offset of the zone at the meeting point
                UtcOffset offset = this.fragment.timeZoneHelper.getTimeZoneFromDegrees(meetingPoint.getLongitude());
                field.unit = String.format(Locale.ENGLISH, "%s (%s)", Utility2.formatDateTime(calculator.getMeetingTime(), false), offset.formatOffset());
            }
        } catch (CalculationException e) {
            // Calculation failures carry a string resource, so the user sees a localized message
            // in place of the result.
            String message = this.fragment.getActivity().getString(e.getMessageResId());
            field.setMainValue(message);
            AppLog.error(LoxodromeFollowFragment.TAG + " calcolate " + message);
        } catch (Exception e) {
            // Any other exception gets the generic message; its stack trace goes to the log and
            // the exception is reported to ACRA as handled.
            field.setMainValue(this.fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(LoxodromeFollowFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            // The MANAGED flag is present only for this single report and is removed straight
            // after it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        // An event is posted on every path, success or error, so the fragment always gets a result
        // and can stop its loading state.
        EventBus.getDefault().post(new ProfileWrapper(field));
    }
}
