/*
 * Free-build variant of the loxodrome intersection screen. A purchase flag read from the arguments
 * in onCreate decides whether showResult first sets a fixed sample route and reference point in
 * inputModel. onResume asks the billing ProductManager for the feature's status and calls
 * unlockViews when it reports BUYED or PENDING.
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
public class LoxodromeIntersectionFragment extends com.cynolix.nauticalcalculationlib.calculation.LoxodromeIntersectionFragment {
    private static String logTag = "LoxodromeIntersectionFragmentFree";

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static LoxodromeIntersectionFragment newInstance(boolean isBuyed) {
        // The purchase flag is placed in the arguments Bundle under "BUYED", which onCreate reads
        // back.
        LoxodromeIntersectionFragment fragment = new LoxodromeIntersectionFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }


    //
    //-------------------------------------------------------------------------
    //LoxodromeIntersection scenario
    //-------------------------------------------------------------------------
    //
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setupLoxodromeIntersection() {
        // Three fixed sample points, a departure, an arrival and a separate reference coordinate;
        // they are rewritten on every free-mode refresh, so user edits do not persist.
        inputModel.departureCoordinate.setCoordinates(1, 1);
        inputModel.arrivalCoordinate.setCoordinates(40.2, 39.8);
        inputModel.referenceCoordinate.setCoordinates(10.5, 20.3);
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

        // Called after the superclass has inflated the root view, so the components it refreshes
        // exist.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume while not bought; a BUYED or PENDING status unlocks the
        // screen.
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
        // The sample points must be set before super.showResult; when bought, the user's points
        // are used as entered.
        if (!buyed) {
            setupLoxodromeIntersection();
        }

        super.showResult();
    }
}
