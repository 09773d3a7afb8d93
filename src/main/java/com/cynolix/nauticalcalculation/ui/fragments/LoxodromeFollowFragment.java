/*
 * Free-build variant of the loxodrome follow screen, gated by a purchase flag read from the
 * fragment arguments. While not bought, showResult first writes a sample route and two named
 * sample ships into state, taking ship A's time from the current clock and placing ship B one hour
 * later. onResume polls the billing ProductManager and unlocks the views on BUYED or PENDING.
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
import com.cynolix.nauticalcalculationlib.inputdata.LoxoFollowInputData;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class LoxodromeFollowFragment extends com.cynolix.nauticalcalculationlib.calculation.LoxodromeFollowFragment {
    private static String logTag = "LoxodromeFollowFragmentFree";

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static LoxodromeFollowFragment newInstance(boolean isBuyed) {
        // The purchase flag is stored under "BUYED" in the arguments, the key onCreate looks up.
        LoxodromeFollowFragment fragment = new LoxodromeFollowFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }


    //
    //-------------------------------------------------------------------------
    //LoxodromeFollow
    //-------------------------------------------------------------------------
    //
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setupLoxodromeFollow() {
        // Fixed sample departure and arrival points for the route that is followed.
        state.departureCoordinate.setCoordinates(1, 1);
        state.arrivalCoordinate.setCoordinates(40.2, 39.8);

        // is refers to the same object as state, not a copy, so every assignment below changes
        // state directly.
        LoxoFollowInputData is= state;      //riferimento secco allo stato attuale

        is.shipA.name = "A";
        is.shipB.name = "B";

        // Sample speeds: ship B at 20 is twice as fast as ship A at 10.
        is.shipA.speed = 10;
        is.shipB.speed = 20;

        is.shipA.timestamp = Utility2.currentTimeMillis();       //leggi l'istante attuale
        // 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour after ship A's timestamp; the value fits in
        // an int, so the product does not overflow.
        is.shipB.timestamp = is.shipA.timestamp + (1 * 60 * 60 * 1000);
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

        // Refreshed after super.onCreateView, so the inflated components exist.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polled on each resume so a purchase completed or pending while the screen was hidden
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
        // Sample data is written before super.showResult so the free screen shows a worked
        // example; bought users keep their input.
        if (!buyed) {
            setupLoxodromeFollow();
        }

        super.showResult();
    }
}
