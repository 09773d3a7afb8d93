/*
 * Locks the waypoint route calculation behind a purchase and shows demo results until it is
 * unlocked. The purchase flag goes from newInstance through the fragment arguments into the
 * inherited buyed field in onCreate. While buyed is false, onResume asks ProductManager for the
 * feature's status, and showResult loads fixed demo inputs before the parent computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.WaypointRouteFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class WaypointRouteFragmentFree extends WaypointRouteFragment   {

    private static String logTag = "WaypointRouteFragmentFree";

    /**
     * The flag is kept in the arguments Bundle, not in a field, so the system restores it when it
     * re-creates the fragment.
     */
    public static WaypointRouteFragmentFree newInstance(boolean isBuyed) {

        Bundle args;

        WaypointRouteFragmentFree fragment = new WaypointRouteFragmentFree();
        args = new Bundle();
        args.putBoolean("BUYED", isBuyed);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments to be set, as newInstance does; without the key, the inherited value
        // of buyed is kept.
        if (getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");
            AppLog.info(logTag + " onCreate isBuyed " + buyed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView;

        currentView = super.onCreateView(inflater, container, savedInstanceState);

        // Called after super.onCreateView, so the views the parent built exist when they are
        // refreshed.
        refreshCustomComponents();


        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!buyed) {

            PurchaseStatus purchaseStatus;

            // sblocchiamo le viste se la funzione e' acquistata o in attesa
            purchaseStatus = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + purchaseStatus);

            // A pending purchase unlocks the views just as a completed one does. Any other status
            // leaves them locked, and buyed is left unchanged either way.
            if ((purchaseStatus == PurchaseStatus.BUYED) ||
                    (purchaseStatus == PurchaseStatus.PENDING))
                unlockViews();
        }
    }

    // valori dimostrativi usati quando la funzione non e' acquistata
    protected void setupDefaults() {
        waypointState.departureCoordinate.setCoordinates(45.00, -40.000);
        waypointState.arrivalCoordinate.setCoordinates(-20.00, 55.000);
        waypointState.averageSpeed = 7.70;
        waypointState.waypointNumber = 5;
        waypointState.deltaLatitude = 6;
        waypointState.deltaLongitudine = 6;
        // Read on each call, so the demo route always departs at the moment its result is shown.
        waypointState.departureTimestamp = Utility2.currentTimeMillis();

    }

    @Override
    public void showResult() {

        // This runs before super.showResult, so the parent works on the demo values in
        // waypointState instead of the user's input.
        if (!buyed)
            setupDefaults();

        super.showResult();
    }
}
