/*
 * A Thread that computes the A and B table values of the owning AbcTablesFragment and posts them
 * as a RouteRecordWrapper on the default EventBus. Only a dirty fragment is validated and
 * recomputed; otherwise formatting is simply redone. Validation errors and exceptions both reset
 * the display values to an error message.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.data.event.RouteRecordWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ReportDisplayValues;
import com.cynolix.nauticalcalculationlib.model.TablesFormat;
import com.cynolix.nauticalcalculationlib.StringRes;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.greenrobot.eventbus.EventBus;

class SimpleCalcThread extends Thread {
    final AbcTablesFragment owner;

    SimpleCalcThread(AbcTablesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openInActivity();
        ReportDisplayValues wrapper = new ReportDisplayValues();
        AppLog.info(AbcTablesFragment.LOG_TAG+" calcolate");

        try {
            wrapper.label = "";

            // When the inputs are unchanged, formatResult runs on a fresh ReportDisplayValues
            // without validating or computing.
            if (owner.dirty) {
                // 0 means valid input, otherwise a string resource with the error
                int error = owner.calculation.validate();

                if (error == 0) {

                // the Italian tables are scaled by 10 and list the terms the other way round
                if (owner.calculation.tablesFormat == TablesFormat.ITA) {
                    // ITA example: computeA returning 0.35 gives valueA 3.5; other formats put
                    // computeB into valueA and computeA into valueB, unscaled.
                    wrapper.valueA = owner.calculation.computeA() * 10.0;
                    wrapper.valueB = owner.calculation.computeB() * 10.0;
                }
                else {
                    wrapper.valueA = owner.calculation.computeB();
                    wrapper.valueB = owner.calculation.computeA();
                }

                // The flags are set true only here and false on a validation error; the exception
                // path leaves them as created.
                wrapper.flagA = true;
                wrapper.flagB = true;

                owner.formatResult(wrapper);
                }
                else {
                    // validate returned a string resource id, whose text becomes the displayed
                    // error.
                    wrapper.reset(owner.getString(error));
                    wrapper.flagA = false;
                    wrapper.flagB = false;
                }
            } else {
                owner.formatResult(wrapper);
            }
        }
        catch (Exception ex) {
            // Exceptions reset the values to a generic error and are logged and reported through
            // ACRA.
            wrapper.reset(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(AbcTablesFragment.LOG_TAG+" Exception "+ Utility2.stackTraceToString(ex));
            ErrorReporter reporter = ACRA.getErrorReporter();
            reporter.putCustomData("MANAGED", "true");
            reporter.handleException(ex);
            reporter.removeCustomData("MANAGED");
        }

        EventBus.getDefault().post(new RouteRecordWrapper(wrapper));
    }
}
