/*
 * Runs one unit conversion off the main thread for a ConverterFragment and hands the outcome back
 * through EventBus. It reads the fragment's converterState and unit selections and fills a fresh
 * ValueSink. It then posts a RouteStateHolder pairing the fragment with that sink, whether the
 * conversion succeeded or threw.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.UnitConverter;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ValueSink;
import com.cynolix.nauticalcalculationlib.enums.ConverterCategory;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class AnchorageCalculationThread extends Thread {

    final ConverterFragment f;

    AnchorageCalculationThread(ConverterFragment fragment) {
        this.f = fragment;

    }

    @Override
    public void run() {

        f.openInActivity();

        ValueSink holder = new ValueSink();
        AppLog.info(ConverterFragment.TAG + " calculate ");

        try {
            // Angle conversions go through convertFactor with only the angle units. Every other
            // category uses convertValue with the plain value and the distance, speed, pressure
            // and stowage unit sets.
            if (f.converterState.category == ConverterCategory.ANGLE) {

                UnitConverter.convertFactor(f.converterState, holder,
                        f.converterState.angle, f.angleUnits);

            } else {

                UnitConverter.convertValue(f.converterState, holder,
                        f.converterState.value,
                        f.distanceUnits, f.speedUnits, f.pressureUnits, f.stowageUnits);
            }

            f.resetCurrentTitle();

        } catch (Exception e) {
            holder.setTitle(f.getString(StringRes.error_exception_during_calculation));
            AppLog.error(ConverterFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            // The MANAGED flag is set only around handleException, so this report is marked as a
            // caught exception. It is removed afterwards so later reports don't carry it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");

        }


        AppLog.info(ConverterFragment.TAG + " calculate finish ");


        EventBus.getDefault().post(new RouteStateHolder(f, holder));

    }
}
