/*
 * Computes compass error from gyro and magnetic headings and bearings, magnetic variation with its
 * yearly change between a reference year and a year of interest, and a true bearing. It then
 * formats the results as degree strings in a ReportTextData. Both the calculator and the inputs
 * are taken from the fragment. The result is posted once the try block finishes or its exception
 * has been handled.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.AmplitudeCalculator;
import com.cynolix.nauticalcalculationlib.inputdata.CompassErrorInputData;
import com.cynolix.nauticalcalculationlib.inputdata.ReportTextData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs the compass error calculation off the UI thread and always posts one CompassErrorResultWrapper
 * carrying the fragment.
 */
class CoordinateCalculationThread extends Thread {
    final CompassErrorFragment fragment;

    CoordinateCalculationThread(CompassErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openInActivity();
        ReportTextData localResultData = new ReportTextData();
        // The label starts empty; only the exception path sets it, through resetWithLabel.
        localResultData.label = "";
        AppLog.info(CompassErrorFragment.TAG + " calcolate");

        try {
            AmplitudeCalculator calculator = fragment.calculator;
            CompassErrorInputData data = fragment.inputData;
            // calculateDeviation stores its results in the calculator, and the getters below read
            // them, so the getters must come after this call.
            calculator.calculateDeviation(data.giroBearing, data.giroHeading, data.magneticHeading, data.magneticVariation, data.yearlyMagneticVariation, data.interestYear, data.referenceYear, data.trueBearing);

            // valueA to valueD hold the difference, offset, total and deviation, each with two
            // decimals and a degree sign. valueE holds the magnetic variation in its own format.
            localResultData.valueA = calculator.formatDegrees(calculator.getDifference(), 2)+" °";
            localResultData.valueB = calculator.formatDegrees(calculator.getOffset(), 2)+" °";
            localResultData.valueC = calculator.formatDegrees(calculator.getTotal(), 2)+" °";
            localResultData.valueD = calculator.formatDegrees(calculator.getDeviation(), 2)+" °";
            localResultData.valueE = calculator.getMagneticVariation().format();
        } catch (Exception e) {
            // On failure the label carries the generic calculation error text.
            localResultData.resetWithLabel(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(CompassErrorFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            // MANAGED tags only this one handled report and is removed right after, so later
            // reports are not marked.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");

        }

        CompassErrorResultWrapper wrapper = new CompassErrorResultWrapper(fragment, localResultData);
        // return data in a standard way
        EventBus.getDefault().post(wrapper);
    }
}
