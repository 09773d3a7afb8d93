/*
 * Computes wheel-over figures on a background thread: the course change (value2), the turn
 * distance (value1), the distance left after the turn (value4) and a duration text (value3), all
 * written into a TextResultData. Input rules give error strings instead of figures, and an
 * exception replaces the result with a generic error. The thread ends with a single post of an
 * InputHolder on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.inputdata.TextResultData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.math.BigDecimal;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class TurnCalculationTask extends Thread {

    final WheelOverFragment fragment;

    TurnCalculationTask(WheelOverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.openInActivity();

        TextResultData resultData = new TextResultData();

        AppLog.info(WheelOverFragment.logTag + " calculate ");

        try {

            // delta is rounded to one decimal before use, so the turn distance is computed from
            // the value that is displayed.
            double delta = fragment.sharedModel.angularDifference(fragment.inputModel.currentCourse, fragment.inputModel.nextCourse);

            // ROUNDED
            delta = fragment.geoPointHelper.roundTo(delta, 1);

            resultData.value2 = delta + " deg";

            // A zero rate of turn is rejected here because it is the divisor below.
            if (fragment.inputModel.rateOfTurn == 0) {

                resultData.error = fragment.getString(StringRes.error_rate_of_turn_zero_not_valid);

            } else {

                // Turn distance is delta times speed over 60 times the rate of turn: 30 deg at
                // speed 12 and rate 10 gives 30*12/600 = 0.6 Nm.
                double turn = delta * fragment.inputModel.speed / (60 * fragment.inputModel.rateOfTurn);

                // ROUNDED
                turn = fragment.geoPointHelper.roundTo(turn, 1);

                resultData.value1 = turn + " Nm";

                double destination = fragment.inputModel.distanceToWaypoint - turn;

                // A turn longer than the distance to the waypoint is an error; a result of exactly
                // zero is accepted.
                if (destination < 0) {

                    resultData.error = fragment.getString(StringRes.error_distance_to_waypoint_not_valid);

                } else {
                    destination = fragment.geoPointHelper.roundTo(destination, 1);
                    resultData.value4 = destination + " Nm";

                    // The duration needs a positive speed; otherwise a dash is shown.
                    if (fragment.inputModel.speed > 0) {

                        fragment.resultModel.analyzeDurationFromDistance(destination, new BigDecimal(fragment.inputModel.speed));

                        resultData.value3 = fragment.resultModel.getDurationText();

                    } else {

                        resultData.value3 = "-";
                    }

                    resultData.error = "";
                }
            }

        } catch (Exception e) {

            // Any exception, including one in the duration step, ends with only the generic
            // calculation error.
            resultData.setErrorAndClear(fragment.getString(StringRes.error_exception_during_calculation));

            AppLog.error(WheelOverFragment.logTag + " Exception " + Utility2.stackTraceToString(e));

            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(WheelOverFragment.logTag + " calculate finish ");

        EventBus.getDefault().post(new InputHolder(fragment, resultData));
    }
}
