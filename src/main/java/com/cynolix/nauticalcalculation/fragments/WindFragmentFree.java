/*
 * Locks the wind calculation behind a purchase and shows demo results until it is unlocked.
 * newInstance stores the purchase flag in the fragment arguments, and onCreate copies it into the
 * inherited buyed field. While buyed is false, onResume checks the ProductManager status to unlock
 * the views, and showResult puts fixed wind inputs in place before the parent computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.WindFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class WindFragmentFree extends WindFragment {

    private static String logTag = "WindFragmentFree";

    /**
     * The flag goes into the arguments Bundle so that it survives the system re-creating the
     * fragment.
     */
    public static WindFragmentFree newInstance(boolean isBuyed) {

        Bundle args;

        WindFragmentFree fragment = new WindFragmentFree();
        args = new Bundle();
        args.putBoolean("BUYED", isBuyed);
        fragment.setArguments(args);

        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments being present, as newInstance ensures. If the key is absent, buyed
        // keeps its inherited value.
        if (getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");
            AppLog.info(logTag + " onCreate isBuyed " + buyed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView;

        currentView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the parent has built the view hierarchy, so the components being refreshed
        // already exist.
        refreshCustomComponents();



        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!buyed) {

            PurchaseStatus  purchaseStatus;

            // sblocchiamo le viste se la funzione e' acquistata o in attesa
            purchaseStatus = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + purchaseStatus);

            // A bought or a pending purchase unlocks the views. Every other status keeps them
            // locked.
            if ((purchaseStatus   == PurchaseStatus.BUYED) ||
                (purchaseStatus   == PurchaseStatus.PENDING))
                unlockViews();
        }
    }

    // valori dimostrativi usati quando la funzione non e' acquistata
    protected void setupDefaults() {
        windInputState.shipHeading = 200.000;
        windInputState.shipSpeed = 15.0;
        windInputState.windRelativeDirection = 45;
        windInputState.windRelativeSpeed = 20;

    }

    @Override
    public void showResult() {

        // The demo inputs are written into windInputState before super.showResult, so the parent
        // uses them rather than what the user entered.
        if (!buyed)
            setupDefaults();

        super.showResult();
    }


}
