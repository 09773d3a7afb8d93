/*
 * Computes, off the main thread, an intersection and a course from a
 * LoxodromeIntersectionFragment's departure, arrival and reference latitude and longitude, using
 * the fragment's own calculator instance. The outcome goes into a PositionLabels: latitude in
 * code, longitude in name and course in reference. That PositionLabels is posted as a PlanWrapper
 * whether or not the calculation failed, with any error text carried in its value.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.LoxodromeMeridianAndParallelsIntersectionCalculator;
import com.cynolix.nauticalcalculationlib.data.event.PlanWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.PositionLabels;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class LoxodromeCalculationThread extends Thread {


    final LoxodromeIntersectionFragment f;

    LoxodromeCalculationThread(LoxodromeIntersectionFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void run() {

        f.openInActivity();


        PositionLabels target =new PositionLabels();
        AppLog.info(LoxodromeIntersectionFragment.logTag + " calcolate");

        // value is written again only by the catch blocks, so a successful run leaves it as set
        // here.
        target.value = "";

        try {

            LoxodromeMeridianAndParallelsIntersectionCalculator calculator = f.converter;
            calculator.calculate(
                    f.inputModel.departureCoordinate, f.inputModel.arrivalCoordinate,
                    f.inputModel.referenceCoordinate.getLatitude(), f.inputModel.referenceCoordinate.getLongitude());

            // A missing latitude or longitude is shown as "-" instead of failing the whole result.
            if (calculator.getIntersectionLatitude() == null) {
                target.code = "-";
            } else {
                target.code = calculator.getIntersectionLatitude().format();
            }

            if (calculator.getIntersectionLongitude() == null) {
                target.name = "-";
            } else {
                target.name = calculator.getIntersectionLongitude().format();
            }

            // The course is formatted by the calculator with 2 as its precision argument, and a
            // degree sign is appended.
            target.reference = calculator.formatDegrees(calculator.getCourse(), 2) + " \u00b0";


        } catch (CalculationException e) {

            // A CalculationException carries a string resource id for a user message and, unlike
            // other exceptions, is not logged or sent to ACRA.
            target.setValue(f.getActivity().getString(e.getMessageResId()));
        } catch (Exception e) {
            target.setValue(f.getString(StringRes.error_exception_during_calculation));
            AppLog.error(LoxodromeIntersectionFragment.logTag + " Exception " + Utility2.stackTraceToString(e));

            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        EventBus.getDefault().post(new PlanWrapper(target));

    }
}
