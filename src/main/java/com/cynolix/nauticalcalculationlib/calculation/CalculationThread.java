/*
 * Runs a tidal current calculation for a TidalCurrentFragment on its own thread, filling a fresh
 * RouteLegData and posting it in a TidalCurrentResultEvent on the default EventBus. The step is
 * chosen from params.type. The event is posted after success and after any caught exception, so
 * the subscriber gets a result either way.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.RouteLegData;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class CalculationThread extends Thread {
    final TidalCurrentFragment fragment;

    CalculationThread(TidalCurrentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.openInActivity();
        RouteLegData state = new RouteLegData();
        AppLog.info(TidalCurrentFragment.TAG + " calcolate");
        // The title starts empty on success; each error path replaces it through resetWithTitle
        // with a localized message.
        state.title = "";
        try {
            // A type without a case leaves state untouched and still counts as success.
            switch (this.fragment.params.type) {
                case SPEED_AT_TIME:
                case TIME_AT_SPEED:
                    this.fragment.helperSettings.calculate(this.fragment.params, state);
                    break;
                case DISTANCE:
                    this.fragment.helperSettings.calculateTidalDistance(this.fragment.params, state);
                    break;
            }
            // resetCurrentTitle is reached only on success; on any exception it is skipped and only
            // the result event is posted.
            this.fragment.resetCurrentTitle();
        } catch (CalculationException calculationError) {
            // CalculationException carries its own message resource and is not sent to ACRA.
            state.resetWithTitle(this.fragment.getString(calculationError.getMessageResId()));
        } catch (Exception exx) {
            state.resetWithTitle(this.fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(TidalCurrentFragment.TAG + " Exception " + Utility2.stackTraceToString(exx));
            // MANAGED is set only around handleException so this report is tagged as a caught
            // error, then removed so later reports do not carry it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(exx);
            ACRA.getErrorReporter().removeCustomData("MANAGED");

        }

        EventBus.getDefault().post(new TidalCurrentResultEvent(this.fragment, state));
    }
}
