/*
 * Worker thread that runs one coordinate utility calculation, chosen by the owner's
 * input.utilityType, and delivers the result as a CalculationEvent on the default EventBus. It
 * reads the owner's input fields directly, so they must be filled in before the thread starts.
 * Each case writes a formatted string to result.value, and only GHA_TO_LHA also sets
 * secondaryValue. Any exception becomes an error message on the result and is logged and reported
 * through ACRA, and the event is still posted.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.coordinate.MeridionalConverter;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;
import com.cynolix.nauticalcalculationlib.measure.ArcMinutes;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class LineCalculationThread extends Thread {

    final CoordinateUtilityCalculation owner;

    LineCalculationThread(CoordinateUtilityCalculation fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.openInActivity();

        CalculationResult result = new CalculationResult();
        AppLog.info(CoordinateUtilityCalculation.logTag + " calcolate ");
        try {
            // The unit stays empty in every case, and the default case sets nothing beyond it.
            result.unit = "";
            switch (owner.input.utilityType) {
                case LATITUDE_DIFFERENCE:

                    double latitudeStart = owner.input.departureLatitude.getValue();
                    double latitudeEnd = owner.input.arrivalLatitude.getValue();

                    // Plain signed difference with no wrap-around: a departure of 10 and an
                    // arrival of 40 give 30, and 40 to 10 gives -30.
                    double latitudeDiff = latitudeEnd - latitudeStart;
                    result.value = new Latitude(latitudeDiff).format();
                    break;

                case LONGITUDE_DIFFERENCE:
                    double longitudeStart = owner.input.departureLongitude.getValue();
                    double longitudeEnd = owner.input.arrivalLongitude.getValue();

                    // bring the difference back into the -180..180 range
                    double longitudeDiff = longitudeEnd - longitudeStart;
                    // Example: departure -170 and arrival 170 give 340, which becomes -20, while
                    // departure 170 and arrival -170 give -340, which the second test turns into
                    // 20.
                    if (longitudeDiff > 180) {
                        longitudeDiff -= 360;
                    }
                    if (longitudeDiff < -180) {
                        longitudeDiff += 360;
                    }
                    result.value = new Longitude(longitudeDiff).format();
                    break;

                case MERIDIONALS_PARTS:
                    // Meridional parts of the input latitude, formatted as arc minutes.
                    result.value = new ArcMinutes(owner.input.latitude.meridionalParts()).format();
                    break;
                case MERIDIONALS_PARTS_REVERSE:

                    MeridionalConverter converter = new MeridionalConverter();
                    // Inverse case: the latitude is derived from the entered meridional part by a
                    // new MeridionalConverter.
                    double latitude = converter.latitudeFromMeridionalPart(owner.input.meridionalPart.value);
                    result.value = new Latitude(latitude).format();

                    break;

                case GHA_TO_LHA:

                    // The local hour angle comes from the AstroCalculator singleton, using GHA and
                    // longitude. The same angle then supplies the main text through formatByMode
                    // and a PolarAngle form as the secondary value.
                    double lha = AstroCalculator.getInstance().getLocalHourAngle(owner.input.gha.getValue(), owner.input.longitude.getValue());
                    SexagesimalAngle angle = new SexagesimalAngle(lha);

                    result.value = angle.formatByMode();
                    result.secondaryValue = new PolarAngle(angle).format();

                    break;
                default:
                    break;
            }

        } catch (Exception e) {

            // The message text is read through the owner from this background thread.
            result.addError(owner.getString(StringRes.error_exception_during_calculation));

            AppLog.error(CoordinateUtilityCalculation.logTag + " Exception " + Utility2.stackTraceToString(e));

            // MANAGED is set only for the duration of handleException, so only this handled report
            // carries the tag and later reports do not.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(CoordinateUtilityCalculation.logTag + " calcolate finish ");
        // Reached on both the normal and the failure path, so a failed run still delivers a result
        // that carries the error.
        EventBus.getDefault().post(new CalculationEvent(owner, result));
    }
}
