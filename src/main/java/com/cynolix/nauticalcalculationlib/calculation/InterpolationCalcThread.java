/*
 * A Thread that interpolates a plain value or an angle from the owning InterpolationFragment's
 * model and posts the resulting ValueLabel inside a WaypointDataHolder on the default EventBus.
 * Errors go into the label's value text. On success that text is empty and unit carries the
 * formatted number or angle.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ValueLabel;
import com.cynolix.nauticalcalculationlib.inputdata.ValueType;
import com.cynolix.nauticalcalculationlib.enums.DisplayMode;
import com.cynolix.nauticalcalculationlib.StringRes;

import java.math.BigDecimal;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.greenrobot.eventbus.EventBus;

class InterpolationCalcThread extends Thread {
    final InterpolationFragment owner;

    InterpolationCalcThread(InterpolationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openInActivity();
        ValueLabel result = new ValueLabel();
        AppLog.info(InterpolationFragment.TAG+" calculate ");

        try {
            // Angle inputs are reduced to a plain double with getValue, so one interpolation call
            // handles both value types.
            double finalValue = owner.model.valueType == ValueType.VALUE ? owner.model.valueFinal : owner.model.angleFinal.getValue();
            double initialValue = owner.model.valueType == ValueType.VALUE ? owner.model.valueInitial : owner.model.angleInitial.getValue();

            // In VALUE reference mode the plain reference numbers are used; any other mode treats
            // the references as times and compares them as decimal hours.
            double r = owner.model.referenceType == DisplayMode.VALUE ? owner.calculateInterpolatedValue(owner.model.referenceValueInitial, owner.model.referenceValueFinal, owner.model.referenceValue, initialValue, finalValue) : owner.calculateInterpolatedValue(owner.model.referenceTimeInitial.toDecimalHours(), owner.model.referenceTimeFinal.toDecimalHours(), owner.model.referenceTime.toDecimalHours(), initialValue, finalValue);

            // A NaN result is shown with the error message for equal initial and final references
            // instead of a number.
            if (Double.isNaN(r)) {
                result.setValue(owner.getString(StringRes.error_same_ref_final_initial));
            }
            else {
                result.setValue("");

                if (owner.model.valueType == ValueType.VALUE) {
                    // round to the larger number of decimals of the two inputs
                    int viscale = BigDecimal.valueOf(initialValue).scale();
                    AppLog.verbose(InterpolationFragment.TAG + " calculateInterpolatedValue vi scale = " + viscale);

                    int vfscale = BigDecimal.valueOf(finalValue).scale();
                    AppLog.verbose(InterpolationFragment.TAG + " calculateInterpolatedValue vf scale = " + vfscale);

                    // BigDecimal.valueOf uses the shortest decimal form of the double, so inputs
                    // 12.5 and 3.25 give scales 1 and 2 and r is rounded to 2 decimals; a whole
                    // number such as 100.0 still has scale 1.
                    double rounded = owner.interpolator.roundTo(r, Math.max(viscale, vfscale));
                    AppLog.verbose(InterpolationFragment.TAG + " calculateInterpolatedValue rounded result = " + rounded);

                    result.unit = "" + rounded;
                }
                else {
                    DmsAngle angle = new DmsAngle();
                    angle.setDecimalDegrees(r);

                    // Each format type selects one DmsAngle formatter; an unlisted type leaves
                    // unit unset.
                    switch (owner.model.angleFormatType) {
                        case G:
                            result.unit = angle.formatDegrees();
                            break;
                        case GM1:
                            result.unit = angle.formatDegreeMinutes1();
                            break;
                        case GM2:
                            result.unit = angle.formatDegreeMinutes2();
                            break;
                        case GM3:
                            result.unit = angle.formatDegreeMinutes3();
                            break;
                        case GMS:
                            result.unit = angle.formatDegreeMinutesSeconds();
                            break;
                        case RAD:
                            result.unit = angle.formatRadians();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any exception replaces the result with a generic error message, and the stack trace
            // is logged and sent through ACRA.
            result.setValue(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(InterpolationFragment.TAG + " Exception " + Utility2.stackTraceToString(ex));
            ErrorReporter reporter = ACRA.getErrorReporter();
            // The MANAGED flag is attached only for this one report and removed right after, so
            // later crash reports do not carry it.
            reporter.putCustomData("MANAGED", "true");
            reporter.handleException(ex);
            reporter.removeCustomData("MANAGED");
        }

        AppLog.info(InterpolationFragment.TAG+" calculate finish ");
        // Posting follows the try block, so subscribers get the label on success, on the NaN error
        // and after an exception.
        EventBus.getDefault().post(new WaypointDataHolder(owner, result));
    }
}
