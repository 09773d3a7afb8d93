/*
 * Runs the anchorage rode calculation off the UI thread from the fragment's state, then posts the
 * outcome on the default EventBus for display. The length is currentCourse plus the square root of
 * nextCourse squared minus (speed + rateOfTurn) squared, rounded to one decimal by the fragment's
 * inputs.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ResultMessage;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

import com.cynolix.nauticalcalculationlib.StringRes;

/**
 * Worker thread for the anchorage rode calculation; it always posts one AnchorageResultHolder,
 * carrying either the length or an error message.
 */
class RodeCalculationThread
        extends Thread {
    final AnchorageFragment fragment;

    RodeCalculationThread(AnchorageFragment anchoragefragment) {
        super();
        fragment = anchoragefragment;
    }

    @Override
    public void run() {
        fragment.openInActivity();
        ResultMessage localResultMessage = new ResultMessage();
        AppLog.info(AnchorageFragment.TAG + " calculate ");
        try {
            // With nextCourse 10, speed 4 and rateOfTurn 2, t = 100 − 36 = 64, so the length is
            // currentCourse + 8.
            double t = Math.pow(fragment.state.nextCourse, 2.0) - Math.pow(fragment.state.speed + fragment.state.rateOfTurn, 2.0);
            AppLog.debug(AnchorageFragment.TAG + " calculate t" + t);
            // Math.sqrt of a negative t would give NaN, so a negative t becomes an error message
            // instead.
            if (t < 0.0D) {
                localResultMessage.setMessage(fragment.getString(StringRes.error_rode_too_small));
            } else {
                double length = fragment.state.currentCourse + Math.sqrt(t);
                localResultMessage.title = (String.valueOf(fragment.inputs.roundTo(length, 1)));
                localResultMessage.message = ("");
            }

        } catch (Exception exception) {
            localResultMessage.setMessage(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(AnchorageFragment.TAG + " Exception " + Utility2.stackTraceToString(exception));
            // MANAGED marks this report as a caught exception; it is removed right after so later
            // reports don't carry it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(exception);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(AnchorageFragment.TAG + " calculate finish ");
        EventBus.getDefault().post(new AnchorageResultHolder(fragment,localResultMessage));
    }




}
