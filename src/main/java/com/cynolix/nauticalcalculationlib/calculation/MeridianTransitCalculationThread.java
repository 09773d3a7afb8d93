/*
 * Finds a ship position from morning and afternoon sights around a meridian transit, on a worker
 * thread. The fragment's observationHelper carries the work across several calls. First come
 * optional sextant corrections, then a validation pass that returns a MeridianCalculationError.
 * For valid data, analyzeObservations and shiftByCentralPoint follow, which yield the position,
 * and the helper's bisectorsLine is read as well. Results and messages go into one
 * GraphLineInputData, which is posted as a SightWrapper.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.celestial.MeridianCalculationError;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.data.event.SightWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.GraphLineInputData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Worker thread that validates the observations, computes the fix and always posts exactly one
 * SightWrapper, even when validation or calculation fails.
 */
class MeridianTransitCalculationThread extends Thread {
    /**
     * Supplies the meridian state, the observation helper, the context and the strings used for
     * one run.
     */
    final MeridianTransitFragment activity;

    MeridianTransitCalculationThread(MeridianTransitFragment inputData) {
        this.activity = inputData;
    }

    @Override
    public void run() {
        // Called on this thread before any calculation, so everything below runs off the caller's
        // thread.
        activity.openInActivity();

        GraphLineInputData model = new GraphLineInputData();
        AppLog.info(MeridianTransitFragment.TAG + " calculate start");
        try {
            // Starts empty so a successful run posts a blank label; error branches overwrite it
            // through resetWithLabel.
            model.label = "";

            // Instrument corrections apply only to sextant readings; they are set before
            // validation so calculateMeridianTransit sees corrected values.
            if (activity.meridianState.altitudeType == AltitudeType.SEXTANT) {
                // Height of eye is passed after conversion to metres.
                activity.observationHelper.setCorrections(activity.meridianState.indexCorrection,
                        activity.meridianState.instrumentCorrection, activity.meridianState.heightOfEye.toMeters());
            }
            // The returned code alone decides the branch below; invalid observations are reported
            // through it, not thrown.
            final MeridianCalculationError error = activity.observationHelper.calculateMeridianTransit(activity.meridianState);
            // Reference data is reloaded after validation, before the switch, and whatever the
            // validation result was.
            if (activity.meridianState.noonTimeChanged) {
                activity.loadReferenceData(activity.meridianState, activity.meridianState.meridianData);
            }

            // Each error case only sets a label; analyzeObservations runs only for NO_ERROR.
            switch (error) {
                // A null error code would throw on the switch itself and end in the generic
                // message of the catch block.
                case NO_OBSERVATION:
                    model.resetWithLabel(activity.context.getString(R.string.no_valid_observation));
                    break;
                case ONLY_ONE_OBSERVATION:
                    model.resetWithLabel(activity.context.getString(R.string.only_one_valid_observation));
                    break;
                case INVALID_DATA_AM:
                    model.resetWithLabel(activity.context.getString(R.string.invalid_data_for_am_observation));
                    break;
                case INVALID_DATA_PM:
                    model.resetWithLabel(activity.context.getString(R.string.invalid_data_for_pm_observation));
                    break;
                case PM_TIME_MINOR_AM_TIM:
                    model.resetWithLabel(activity.context.getString(R.string.pm_observation_time_minor_of_am_observation_time));
                    break;

                case NO_ERROR:
                    // Order matters: shiftByCentralPoint and bisectorsLine are read from the
                    // helper after analyzeObservations has run on the same state.
                    activity.observationHelper.analyzeObservations(activity.meridianState);
                    // The entered coordinate is the input to the shift, and a null return is
                    // handled just below.
                    Coordinate coordinate = activity.observationHelper.shiftByCentralPoint(activity.meridianState.observationInputData.coordinate);
                    // A null ship point still counts as success: the description becomes "-" and
                    // the line stays unset.
                    if (coordinate != null) {
                        model.description = coordinate.formatCoordinates();
                        model.line = activity.observationHelper.bisectorsLine;
                        AppLog.verbose(MeridianTransitFragment.TAG + " calculate ShipPoint " + model.description);
                    } else {
                        model.description = "-";
                        AppLog.verbose(MeridianTransitFragment.TAG + " calculate ShipPoint null");
                    }
                    model.label = "";

                    break;
            }
        } catch (Exception e) {
            // Any exception ends here, whether it came from the corrections, validation, reloading
            // or analysis, and the label then holds the generic message.
            model.resetWithLabel(activity.getString(R.string.error_exception_during_calculation));
            AppLog.error(MeridianTransitFragment.TAG + " Exception " + Utility2.stackTraceToString(e));
            // The MANAGED flag is set only around this one report and removed straight after, so
            // later reports do not carry it.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }
        AppLog.info(MeridianTransitFragment.TAG + " calculate finish");
        // Posted outside the try block so that success, validation errors and exceptions all reach
        // the subscriber.
        EventBus.getDefault().post(new SightWrapper(model));
    }
}
