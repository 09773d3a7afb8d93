/*
 * Free variant of the average speed screen, adding purchase gating to AverageSpeedFragment. The
 * bought flag passes from newInstance through the argument Bundle into the inherited buyed field
 * in onCreate. While the flag is false, onResume re-queries ProductManager and unlocks the views
 * on BUYED. Until then, each showResult refills the inherited input state with a demo trip before
 * the base class computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.AverageSpeedFragment;
import com.cynolix.nauticalcalculationlib.inputdata.AverageSpeedInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class FreeAverageSpeedFragment extends AverageSpeedFragment {

    private static String logTag = "AverageSpeedFragmentFree";

    /**
     * Stores the flag under BUYED, the key onCreate reads back.
     */
    public static FreeAverageSpeedFragment newInstance(boolean buyed) {
        FreeAverageSpeedFragment fragment = new FreeAverageSpeedFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", buyed);

        fragment.setArguments(args);

        return fragment;
    }

    protected void populateDemoData() {

        // data aliases the inherited state object, so the assignments below change the input the
        // base class computes from.
        AverageSpeedInputData data = state;

        // Departure is taken from the current clock, so the demo times move with each showResult,
        // while arrival always stays a fixed 3,600,000 after departure.
        data.departureTimestamp = Utility2.currentTimeMillis();

        data.arrivalTimestamp = data.departureTimestamp + 3600000L;
        // Distance is zeroed and both descriptions are cleared, so only the coordinates and
        // timestamps carry demo values.
        data.distance = 0.0;
        data.departureCoordinate.setCoordinates(10.0,20.0);
        data.departureCoordinate.description = null;
        data.arrivalCoordinate.setCoordinates(23.6,-121.3);
        data.arrivalCoordinate.description = null;


    }

    /**
     * Standard on create
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the BUYED key, buyed keeps the base-class value.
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
            // Status is looked up by the inherited featureData key; only BUYED unlocks the views.
            PurchaseStatus status = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);
            if (status == PurchaseStatus.BUYED) {
                unlockViews();
            }
        }
    }

    @Override
    public void showResult() {
        // Demo values are written before super.showResult, so while buyed is false the base class
        // never computes from the user's entries.
        if (!buyed) {
            populateDemoData();
        }
        super.showResult();
    }

}
