/*
 * Free-build variant of the loxodrome collision screen. A purchase flag from the arguments decides
 * whether showResult first fills inputModel with two sample ships at fixed positions and speeds,
 * with timestamps taken from the current clock. onResume asks the billing ProductManager for the
 * feature's status and calls unlockViews when it is BUYED or PENDING.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class LoxodromeCollisionFragment extends com.cynolix.nauticalcalculationlib.calculation.LoxodromeCollisionFragment {
    private static String logTag = "LoxodromeCollisiontFragmentFree";

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static LoxodromeCollisionFragment newInstance(boolean isBuyed) {
        // The flag is passed through the arguments Bundle under "BUYED" so onCreate can read it
        // back after recreation too.
        LoxodromeCollisionFragment fragment = new LoxodromeCollisionFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }


    //
    //-------------------------------------------------------------------------
    //LoxodromeCollision
    //-------------------------------------------------------------------------
    //
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setupLoxodromeCollision() {
        // Fixed sample positions for the two ships; ship B's speed, 20, is twice ship A's, 10.
        inputModel.shipA.position.setCoordinates(1, 1);
        inputModel.shipB.position.setCoordinates(40.2, 39.8);

        inputModel.shipA.speed = 10;
        inputModel.shipB.speed = 20;

        //leggi l'istante attuale
        inputModel.shipA.timestamp = Utility2.currentTimeMillis();

        // Ship B's time is one hour after ship A's: 1 * 60 * 60 * 1000 = 3,600,000 milliseconds,
        // which fits in an int, so the product does not overflow before it is added.
        inputModel.shipB.timestamp = inputModel.shipA.timestamp + (1 * 60 * 60 * 1000);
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

        // Runs once the superclass has inflated the view, so refreshed components already exist.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on each resume so a BUYED or PENDING status reached while the screen was away
        // unlocks it.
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
        // The sample ships must be in place before super.showResult runs; when bought, the user's
        // input is kept.
        if (!buyed) {
            setupLoxodromeCollision();
        }

        super.showResult();
    }
}
