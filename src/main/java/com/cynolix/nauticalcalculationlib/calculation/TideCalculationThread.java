/*
 * Background thread that computes one tide answer for a TidesFragment and posts it as a
 * SolutionWrapper on the EventBus, whether the calculation succeeded or not. It reads the
 * fragment's tidesModel and tideParams directly, so these must be set before start is called.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data.event.SolutionWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;
import com.cynolix.nauticalcalculationlib.enums.TideType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class TideCalculationThread extends Thread {
    final TidesFragment fragment;

    TideCalculationThread(TidesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // openInActivity is called on this background thread before any calculation starts.
        fragment.openInActivity();

        // costruisco il risultato
        CalculationResult result = new CalculationResult();
        AppLog.info(TidesFragment.logTag + " calcolate");

        // calcolo i risultati
        result.title = "";

        try {

            // TIDE_AT_TIME computes the height for the stored time; every other tide type computes
            // the time for the stored height. Either way the height is rounded to one decimal and
            // the time is shown via formatOrDash.
            if (fragment.tidesModel.tideType == TideType.TIDE_AT_TIME) {
                result.time = fragment.tidesModel.currentTideTime;
                result.height = fragment.tideParams.calculateTideAtTime(fragment.tidesModel, fragment.tidesModel.currentTideTime);
                result.tideAtTime = "" + fragment.tideParams.roundTo(result.height, 1);
                result.timeAtTide = Utility2.formatOrDash(result.time);
            } else {
                result.height = fragment.tidesModel.currentTideHeight;
                result.time = fragment.tideParams.calculateTimeAtTide(fragment.tidesModel, fragment.tidesModel.currentTideHeight);
                result.tideAtTime = "" + fragment.tideParams.roundTo(result.height, 1);
                result.timeAtTide = Utility2.formatOrDash(result.time);
            }

            // The title is reset only when no exception was thrown; failures leave their errors in
            // the result instead.
            fragment.resetCurrentTitle();

        } catch (CalculationException ce) {
            // A CalculationException supplies its own message resource. Any other exception gets a
            // generic message, is logged with its stack trace and is reported through ACRA with
            // the MANAGED key set only for that one report.
            result.addError(fragment.getString(ce.getMessageResId()));
        } catch (Exception e) {
            result.addError(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(TidesFragment.logTag + " Exception " + Utility2.stackTraceToString(e));
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        // Posted on every path, so a result, possibly holding only errors, is always sent.
        EventBus.getDefault().post(new SolutionWrapper(result));


    }
}
