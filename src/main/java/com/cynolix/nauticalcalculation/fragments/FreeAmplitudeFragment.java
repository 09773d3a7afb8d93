/*
 * Free variant of the amplitude calculation screen, adding purchase gating on top of
 * AmplitudeFragment. The purchase flag travels from newInstance through the argument Bundle into
 * the inherited buyed field in onCreate. While the flag is false, onResume re-queries
 * ProductManager and unlocks the views on BUYED. Until then, each showResult replaces the
 * amplitude inputs with a fixed position, date, time and sun declination before the base class
 * computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.AmplitudeFragment;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class FreeAmplitudeFragment extends AmplitudeFragment {

    private static String logTag = "AmplitudeFragmentFree";

    /**
     * Stores the flag under BUYED, the same key onCreate reads.
     */
    public static FreeAmplitudeFragment newInstance(boolean buyed) {
        FreeAmplitudeFragment fragment = new FreeAmplitudeFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", buyed);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sets position, date, time and sun declination in the inherited amplitudeData; latitude and
     * longitude are edited in place, while date and time get new objects.
     */
    protected void populateDemoData() {
        amplitudeData.observationInputData.coordinate.latitude.setDegreeMinuteSecond(41,50,20,1);
        amplitudeData.observationInputData.coordinate.longitude.setDegreeMinuteSecond(12,30,20,1);
        amplitudeData.observationInputData.dateField = new CalendarDate(2016, 5, 1);
        amplitudeData.observationInputData.observationTimeField = new ClockTime(10, 30, 0);
        amplitudeData.sunDeclination.setDegreesMinutesSeconds (22, 7, 54, 1);
    }

    /**
     * Standard on create
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the BUYED key, buyed stays at the base-class value.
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

    @Override
    public void onResume() {
        super.onResume();

        if (!buyed) {
            PurchaseStatus status = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);
            // Only an exact BUYED status unlocks the views; any other status leaves them as they
            // are.
            if (status == PurchaseStatus.BUYED) {
                unlockViews();
            }
        }
    }

    @Override
    public void showResult() {
        // Demo inputs go in before super.showResult so the base class computes from them.
        if (!buyed) {
            populateDemoData();
        }
        super.showResult();
    }

}
