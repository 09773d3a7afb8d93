/*
 * Free variant of the celestial navigation (star sight) screen, built on
 * CelestialNavigationFragment. As in the other free screens, the purchase flag passes from
 * newInstance through the argument Bundle into the inherited buyed field. While that flag is
 * false, onResume polls ProductManager and showResult substitutes demo input. Here lockViews and
 * unlockViews are overridden too: they set buyed themselves and then lock or unlock every input
 * widget, including one view per observation. Unlocking also reloads the feature data and redraws
 * the result.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.calculation.CelestialNavigationFragment;
import com.cynolix.nauticalcalculationlib.inputdata.CelestialNavigationInputData;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialNavigationObservationView;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;

public class FreeCelestialNavigationFragment extends CelestialNavigationFragment {

    private static String logTag = "CelestialNavigationFragmentFree";

    /**
     * Stores the flag under BUYED, matching the key onCreate reads.
     */
    static public FreeCelestialNavigationFragment newInstance(boolean buyed) {
        FreeCelestialNavigationFragment fragment = new FreeCelestialNavigationFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", buyed);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Replaces the whole input state with a fixed example: observer position, a date with UTC time
     * format, course 75, speed 12, index and instrument corrections, height of eye and four star
     * observations.
     */
    public void populateCelestialStars() {

        // state aliases the inherited data object, so every change below is applied to the input
        // the base class reads.
        CelestialNavigationInputData state = data;

        state.observationInputData.coordinate.latitude.setDegreeMinuteSecond(41,50,20,1);
        state.observationInputData.coordinate.longitude.setDegreeMinuteSecond(12,30,20,1);

        state.observationInputData.dateField = new CalendarDate(2016,8, 26);
        state.observationInputData.timeFormatsType = TimeFormat.UTC;

        state.course = 75;

        state.speed = 12;

        state.indexCorrection = 1.0;
        state.instrumentCorrection = 2;
        state.heightOfEye = new Height(30.0);

        // Clearing before the four adds keeps exactly four observations, however many times
        // showResult calls this.
        state.astroObservationDatas.clear();

        // Each observation has a reference set and an insert set with the same declination and
        // polar angle; the local hour angles are copied from polar angles set just before them, so
        // that order must hold.
        AstroObservationData observationData1 = new AstroObservationData();
        observationData1.name = "Hamal";
        observationData1.referenceInput.declination.setDegreesMinutesSeconds(23,32,24,1);
        observationData1.referenceInput.polarAngle.setDegreeMinuteSecond(57,26,36,1);
        observationData1.referenceInput.localHourAngle.setFromDegreeValue(observationData1.referenceInput.polarAngle);

        observationData1.insertInput.declination.setDegreesMinutesSeconds(23,32,24,1);
        observationData1.insertInput.polarAngle.setDegreeMinuteSecond(57,26,36,1);
        observationData1.insertInput.localHourAngle.setFromDegreeValue(observationData1.insertInput.polarAngle);

        // Altitude and sextant altitude are given the same value for each star.
        observationData1.insertInput.altitude= new Altitude(39.4);
        observationData1.insertInput.sextantAltitude= new Altitude(39.4);

        // The four sight times span 21:44 to 22:00 on the demo date.
        observationData1.observationTime = new ClockTime(22,0,0);
        state.astroObservationDatas.add(observationData1);

        AstroObservationData observationData2 = new AstroObservationData();
        observationData2.name = "Vega";
        observationData2.referenceInput.declination.setDegreesMinutesSeconds(38,48,25,1);
        observationData2.referenceInput.polarAngle.setDegreeMinuteSecond(53,57,41,0);
        observationData2.referenceInput.localHourAngle.setFromDegreeValue(observationData2.referenceInput.polarAngle);

        observationData2.insertInput.declination.setDegreesMinutesSeconds(38,48,25,1);
        observationData2.insertInput.polarAngle.setDegreeMinuteSecond(53,57,41,0);
        observationData2.insertInput.localHourAngle.setFromDegreeValue(observationData2.insertInput.polarAngle);

        observationData2.insertInput.altitude= new Altitude(48.9);
        observationData2.insertInput.sextantAltitude= new Altitude(48.9);

        observationData2.observationTime = new ClockTime(21,55,0);
        state.astroObservationDatas.add(observationData2);

        AstroObservationData observationData3 = new AstroObservationData();
        observationData3.name = "Schedar";
        observationData3.referenceInput.declination.setDegreesMinutesSeconds(56,37,43,1);
        observationData3.referenceInput.polarAngle.setDegreeMinuteSecond(37,52,34,1);
        observationData3.insertInput.localHourAngle.setFromDegreeValue(observationData3.referenceInput.polarAngle);

        observationData3.insertInput.declination.setDegreesMinutesSeconds(56,37,43,1);
        observationData3.insertInput.polarAngle.setDegreeMinuteSecond(37,52,34,1);
        observationData3.insertInput.localHourAngle.setFromDegreeValue(observationData3.insertInput.polarAngle);

        observationData3.insertInput.altitude= new Altitude(60.4);
        observationData3.insertInput.sextantAltitude= new Altitude(60.4);

        observationData3.observationTime = new ClockTime(21,48,0);
        state.astroObservationDatas.add(observationData3);

        AstroObservationData observationData4 = new AstroObservationData();
        observationData4.name = "Altair";
        observationData4.referenceInput.declination.setDegreesMinutesSeconds(8,55,5,1);
        observationData4.referenceInput.polarAngle.setDegreeMinuteSecond(33,20,53,0);
        observationData4.referenceInput.localHourAngle.setFromDegreeValue(observationData4.referenceInput.polarAngle);

        observationData4.insertInput.declination.setDegreesMinutesSeconds(8,55,5,1);
        observationData4.insertInput.polarAngle.setDegreeMinuteSecond(33,20,53,0);
        observationData4.insertInput.localHourAngle.setFromDegreeValue(observationData4.insertInput.polarAngle);

        observationData4.insertInput.altitude= new Altitude(47.03);
        observationData4.insertInput.sextantAltitude= new Altitude(47.03);

        observationData4.observationTime = new ClockTime(21,44,0);
        state.astroObservationDatas.add(observationData4);

        // Drops any earlier result object, so none remains paired with the replaced inputs.
        result = null;

    }

    /**
     * Standard on create
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag stored by newInstance; without the key, buyed keeps the base-class value.
        if (getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");
            AppLog.info(logTag + " onCreate isBuyed " + buyed);
        }
    }

    /**
     * Standard on create view
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        refreshCustomComponents();

        return root;
    }

    /**
     * Check if buyed only
     */
    @Override
    public void onResume() {
        super.onResume();

        //check if buyed only
        if (!buyed) {
            // Status is looked up by the inherited featureData key; BUYED calls the overridden
            // unlockViews below.
            PurchaseStatus purchaseStatus = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + purchaseStatus);
            if (purchaseStatus == PurchaseStatus.BUYED) {
                unlockViews();
            }
        }
    }

    @Override
    protected void unlockViews() {
        // buyed is set before the isAdded check, so the flag changes even when the fragment is
        // detached and no widget is touched.
        buyed = true;

        if (!isAdded()) return;
        // Each input widget is unlocked with the host activity, including one view for each entry
        // in observationViews.
        observationInput.unlock(getActivity());
        courseEdit.unlock(getActivity());
        averageSpeedEdit.unlock(getActivity());
        indexCorrectionEdit.unlock(getActivity());
        instrumentCorrectionEdit.unlock(getActivity());
        heightOfEyeEdit.unlock(getActivity());
        for(CelestialNavigationObservationView view : observationViews) {
            view.unlock(getActivity());
        }

        // After unlocking, feature data is reloaded and showResult runs; because buyed is already
        // true, showResult skips the demo data and the base class computes from the reloaded
        // input.
        loadFeatureData();

        showResult();

    }

    @Override
    protected void lockViews() {
        // Mirror of unlockViews: the flag is cleared first, then each widget is locked with
        // featureData passed along; no reload or redraw follows.
        buyed = false;
        if (!isAdded()) return;
        observationInput.lock(getActivity(), featureData);
        courseEdit.lock(getActivity(), featureData);
        averageSpeedEdit.lock(getActivity(), featureData);
        indexCorrectionEdit.lock(getActivity(), featureData);
        instrumentCorrectionEdit.lock(getActivity(), featureData);
        heightOfEyeEdit.lock(getActivity(), featureData);
        for(CelestialNavigationObservationView view : observationViews) {
            view.lock(getActivity(), featureData);
        }
    }

    @Override
    public void showResult() {
        // While buyed is false, the demo observations replace the user's on every call and are in
        // place before the base class computes.
        if (!buyed) {
            populateCelestialStars();
        }
        super.showResult();
    }

}
