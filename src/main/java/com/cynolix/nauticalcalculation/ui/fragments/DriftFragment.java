/*
 * Free-build variant of the drift screen, switched by a purchase flag taken from the fragment
 * arguments. Until the flag is true, showResult writes fixed sample speeds and directions into the
 * model before the superclass shows the result, and onResume polls the billing ProductManager so a
 * BUYED or PENDING status unlocks the views.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class DriftFragment extends com.cynolix.nauticalcalculationlib.calculation.DriftFragment {
    private static String logTag = "DriftFragmentFree";

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static DriftFragment newInstance(boolean isBuyed) {
        // The flag goes into the arguments Bundle under "BUYED", which onCreate reads back, also
        // after recreation.
        DriftFragment fragment = new DriftFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }


    //
    //-------------------------------------------------------------------------
    //drift
    //-------------------------------------------------------------------------
    //
    protected void setupDrift() {
        // Fixed sample directions and speeds for the true motion, the ship and the drift; only the
        // model is touched, so no date or clock value is involved.
        model.trueDirection = 100;
        model.trueSpeed = 15;
        model.shipDirection = 90;
        model.shipSpeed = 10;
        model.driftSpeed = 5;
        model.driftDirection = 120;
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

        // Runs after the superclass has inflated the root view, so refreshed components are
        // already in place.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on each resume so a purchase, or one still pending, unlocks the screen without
        // recreating it.
        if (!buyed) {
            PurchaseStatus status = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);

            if ((status == PurchaseStatus.BUYED) || (status == PurchaseStatus.PENDING)) {
                unlockViews();
            }
        }
    }

    @Override
    public void showResult() {
        // Sample values go into the model before super.showResult so the displayed drift is
        // computed from them while not bought.
        if (!buyed) {
            setupDrift();
        }

        super.showResult();
    }
}
