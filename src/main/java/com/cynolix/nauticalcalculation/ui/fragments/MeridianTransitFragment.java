/*
 * Free-build variant of the meridian transit screen. While the purchase flag from the arguments is
 * false, showResult first rebuilds meridianState as a sample sight set: shared position, date,
 * course, speed, corrections and eye height, plus three sun observations, before, at and after the
 * meridian, each run through loadReferenceData. unlockViews and lockViews set the shared buyed
 * flag and unlock or lock nine input views; unlockViews then reloads the feature data and
 * recomputes. onResume polls the billing ProductManager so a BUYED or PENDING purchase unlocks the
 * screen.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class MeridianTransitFragment extends com.cynolix.nauticalcalculationlib.calculation.MeridianTransitFragment {
    private static String logTag = "MeridianTransitFragmentFree";


    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------
    //
    public static MeridianTransitFragment newInstance(boolean isBuyed) {
        // Factory that stores the purchase flag under "BUYED" in the arguments, where onCreate
        // reads it back after recreation as well.
        MeridianTransitFragment fragment = new MeridianTransitFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }



    //
    //-------------------------------------------------------------------------
    //MeridianObservation scenario
    //-------------------------------------------------------------------------
    //
    protected void setupMeridianTransit() {
        // Local aliases to the three observation slots held by meridianState; writes through them
        // change the state itself.
        MeridianObservationData am;           //sole a.m.
        MeridianObservationData pm;           //sole meridiano
        MeridianObservationData pmm;          //sole p.m.

        // Shared sample inputs used by all three sights: position, date, course and speed, index
        // and instrument corrections, and eye height.
        meridianState.observationInputData.coordinate.setCoordinates(42, 13);

        meridianState.observationInputData.dateField = new CalendarDate(2016, 1, 1);

        meridianState.course = 80;
        meridianState.speed = 20;

        meridianState.indexCorrection = 1;
        meridianState.instrumentCorrection = 2;

        meridianState.heightOfEye = new Height(30d);

        // Before-meridian sight, marked valid; its local hour angle is set from the polar angle so
        // the two agree, then declination, both altitudes and a 10:00:00 observation time are
        // filled in.
        am = meridianState.antiMeridianData;
        am.isValid = true;
        am.insertInput.polarAngle.setDegreeMinuteSecond(17, 49, 4, 1);
        am.insertInput.localHourAngle.setFromDegreeValue(am.insertInput.polarAngle);
        am.insertInput.declination.setAngle(23, 1, 35, 0);
        am.insertInput.altitude.set(23, 1.1);
        am.insertInput.sextantAltitude.set(18, 14.9);
        am.observationTime = new ClockTime(10, 0, 0);

        // Meridian sight: only validity, declination and the two altitudes are set here, with no
        // polar angle or observation time.
        pm = meridianState.meridianData;
        pm.isValid = true;
        pm.insertInput.declination.setAngle(23, 1, 20, 0);
        pm.insertInput.altitude.set(25, 2.1);
        pm.insertInput.sextantAltitude.set(25, 31.6);

        // After-meridian sight at 14:30:00, filled in the same order as the before-meridian one,
        // with the hour angle again taken from the polar angle.
        pmm = meridianState.postMeridianData;
        pmm.isValid = true;
        pmm.insertInput.polarAngle.setDegreeMinuteSecond(49, 39, 36, 0);
        pmm.insertInput.localHourAngle.setFromDegreeValue(pmm.insertInput.polarAngle);
        pmm.insertInput.declination.setAngle(23, 0, 41, 0);
        pmm.insertInput.altitude.set(10, 31.3);
        pmm.insertInput.sextantAltitude.set(17, 31.3);
        pmm.observationTime = new ClockTime(14, 30, 0);

        // Reference data is loaded for each slot only after its inputs are written, so it is based
        // on the sample values.
        loadReferenceData(meridianState, meridianState.antiMeridianData);
        loadReferenceData(meridianState, meridianState.meridianData);
        loadReferenceData(meridianState, meridianState.postMeridianData);

        // Cleared so no result from the earlier inputs is kept once the sample set has replaced
        // them.
        meridianResult = null;
    }



    //
    //-------------------------------------------------------------------------
    //override
    //-------------------------------------------------------------------------
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // recupera parametri passati a questo metodo dell'activity
        if (getArguments().containsKey("BUYED")) {
            this.buyed = getArguments().getBoolean("BUYED");
            AppLog.info(logTag + " onCreate isBuyed " + buyed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the superclass has inflated the view, so the components being refreshed
        // exist.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume while not bought, so a purchase completed or still pending
        // unlocks the screen; unlockViews sets buyed, so later resumes skip the lookup.
        if (!buyed) {
            PurchaseStatus status = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);

            if ((status == PurchaseStatus.BUYED) || (status == PurchaseStatus.PENDING)) {
                unlockViews();
            }
        }
    }


    @Override
    protected void unlockViews() {
        // The flag is set before the isAdded check, so the purchase applies to the next showResult
        // even while detached; only the view calls need an attached activity.
        this.buyed = true;

        if (!isAdded())
            return;

        // Nine input views are unlocked, each given the current activity: observation, speed,
        // course, the three sun sights, both corrections and eye height.
        observationInput.unlock(getActivity());
        averageSpeedInput.unlock(getActivity());
        courseInput.unlock(getActivity());

        sunAMView.unlock(getActivity());
        sunMView.unlock(getActivity());
        sunPMView.unlock(getActivity());

        indexCorrectionInput.unlock(getActivity());
        instrumentCorrectionInput.unlock(getActivity());
        heightOfEyeInput.unlock(getActivity());

        // Reload, then recompute: with buyed now true, showResult skips setupMeridianTransit and
        // keeps the user's sights.
        loadFeatureData();
        showResult();
    }


    @Override
    protected void lockViews() {
        // Clearing the flag first makes the next showResult rebuild the sample scenario, even if
        // the views cannot be locked now.
        this.buyed = false;

        if (!isAdded())
            return;

        // The same nine views are locked with this screen's feature.
        observationInput.lock(getActivity(), featureData);
        averageSpeedInput.lock(getActivity(), featureData);
        courseInput.lock(getActivity(), featureData);

        sunAMView.lock(getActivity(), featureData);
        sunMView.lock(getActivity(), featureData);
        sunPMView.lock(getActivity(), featureData);

        indexCorrectionInput.lock(getActivity(), featureData);
        instrumentCorrectionInput.lock(getActivity(), featureData);
        heightOfEyeInput.lock(getActivity(), featureData);
    }


    @Override
    public void showResult() {
        // The sample sight set must be in meridianState before super.showResult runs; when bought,
        // the user's observations are left untouched.
        if (!buyed) {
            setupMeridianTransit();
        }

        super.showResult();
    }
}
