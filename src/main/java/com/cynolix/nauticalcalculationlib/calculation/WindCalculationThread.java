/*
 * Computes wind values on a worker thread from the fragment's windInputState, with
 * windTermsAdapter filling a fresh ComputationResultData in place. Success and failure both end in
 * one ComputationWrapper post. On an exception, setError records the generic message in that same
 * object.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data.event.ComputationWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ComputationResultData;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs the wind calculation on a background thread and always posts one ComputationWrapper,
 * holding either the result or an error message.
 */
class WindCalculationThread extends Thread {
    final WindFragment fragment;

    WindCalculationThread(WindFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void run() {
        // Preparation runs on this worker thread, before the result object is created.
        fragment.openInActivity();

        final ComputationResultData d = new ComputationResultData();
        AppLog.info(WindFragment.TAG + " calculate start");
        try {
            d.details = "";
            // calculate writes its output into d rather than returning it, which is why d is
            // created before the try.
            fragment.windTermsAdapter.calculate(fragment.windInputState, d);
        } catch (Exception exception) {
            d.setError(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(WindFragment.TAG + " Exception " + Utility2.stackTraceToString(exception));
            // The MANAGED flag goes only on this handled report and is removed right after, so
            // later crash reports do not carry it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(exception);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }
        EventBus.getDefault().post(new ComputationWrapper(d));
    }
}
