/*
 * Computes a sun amplitude on a background thread from the fragment's observation data and
 * publishes the outcome on the EventBus as a PointWrapper around an AverageSpeedResultData. When
 * declination is in AUTO mode, it is first computed from the observation timestamp and written
 * back into the fragment's amplitudeData, so this thread and the fragment share that input object.
 * A NaN amplitude and a thrown exception each still produce a filled result before the post.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.data.SunData;
import com.cynolix.nauticalcalculationlib.celestial.AmplitudeCalculator;
import com.cynolix.nauticalcalculationlib.data.event.PointWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.AmplitudeInput;
import com.cynolix.nauticalcalculationlib.inputdata.AverageSpeedResultData;
import com.cynolix.nauticalcalculationlib.enums.InputMode;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class AmplitudeCalculationThread extends Thread {
    final AmplitudeFragment fragment;

    AmplitudeCalculationThread(AmplitudeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openInActivity();

        // The error starts as an empty string; only the exception path replaces it through
        // setError.
        AverageSpeedResultData localResultData = new AverageSpeedResultData();
        localResultData.error = "";
        AppLog.info(AmplitudeFragment.TAG + " calcolate");
        AppLog.verbose(AmplitudeFragment.TAG + " calcolate latitude " + fragment.amplitudeData.observationInputData.coordinate.getLatitude() + " declination " + fragment.amplitudeData.sunDeclination.toJson());

        try {
            // Only in AUTO mode is the declination overwritten. Otherwise the value already held
            // in amplitudeData is used unchanged.
            if (fragment.amplitudeData.declinationType == InputMode.AUTO) {
                SunData sunData = AstroCalculator.getInstance().getSunData(fragment.amplitudeData.observationInputData.timestamp());
                AppLog.verbose(AmplitudeFragment.TAG + " calcolate " + sunData.toString());
                fragment.amplitudeData.sunDeclination = sunData.declination;
            }

            AmplitudeCalculator calculator = fragment.calculationHelper;
            AmplitudeInput data = fragment.amplitudeData;
            // The calculator keeps its results internally: the getters below read what this call
            // stored, so they must run after it.
            calculator.calculateAmplitude(data.observationInputData.coordinate.latitude, data.sunDeclination, data.amplitudeType, data.sunAmplitudeObservationType);

            // A NaN amplitude is treated as having no result, so every field gets the same invalid
            // message instead of numbers.
            if (calculator.getAmplitude().isNaN()) {
                localResultData.setAllValues(fragment.getActivity().getString(StringRes.amplitude_invalid));
            } else {
                localResultData.speed = calculator.getDescription();
                localResultData.duration = calculator.getDescription();
                // The azimuth is formatted with two decimals and followed by a degree sign.
                localResultData.arrival = calculator.formatDegrees(calculator.getAzimuth(), 2)+" °";
            }
        } catch (Exception e) {
            localResultData.setError(fragment.getString(StringRes.error_exception_during_calculation));
            AppLog.error(AmplitudeFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            // MANAGED is set only around handleException, so just this report is tagged as
            // handled. Removing it afterwards keeps later reports untagged.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");

        }

        // return data in a standard way
        EventBus.getDefault().post(new PointWrapper(localResultData));
    }
}
