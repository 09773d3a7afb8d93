/*
 * Free-build subclass that reads a purchase flag from its arguments in onCreate and uses it in two
 * places. showResult calls setupEta before the superclass shows the result, and onResume asks the
 * billing ProductManager for this feature's status and calls unlockViews on BUYED or PENDING. The
 * sample model takes its start time from the current clock, so it moves on with every refresh.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class EtaFragment extends com.cynolix.nauticalcalculationlib.calculation.EtaFragment {
    /**
     * Free-build subclass: the ETA table comes from a fixed scenario until the feature is bought.
     */
    private static String logTag = "EtaFragmentFree";

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static EtaFragment newInstance(boolean isBuyed) {
        // Factory that stores the purchase flag under "BUYED", the key onCreate reads.
        EtaFragment fragment = new EtaFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }



    //
    //-------------------------------------------------------------------------
    //scenario
    //-------------------------------------------------------------------------
    //
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setupEta() {
        // The two sample zones are set 11 offset units apart, -1 and +10, so the example crosses a
        // zone change.
        etaModel.localTimeZone = new UtcOffset(-1);
        etaModel.arrivalTimeZone = new UtcOffset(+10);
        // Read fresh on every call, so each free-mode refresh restarts the sample voyage from the
        // current time.
        etaModel.currentTimestamp = Utility2.currentTimeMillis();
        etaModel.distanceToGo = 1340;
        // The speed range 10.5 to 12 with a step of 0.5 spans three steps: (12 - 10.5) / 0.5 = 3.
        etaModel.speedMin = 10.5;
        etaModel.speedMax = 12;
        etaModel.speedInterval = .5;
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

        // Called after the superclass has created the view, so the components being refreshed
        // exist.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on each resume while not bought, so a purchase completed or pending elsewhere
        // unlocks the screen.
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
        // setupEta must run first so super.showResult sees the sample model; bought users keep
        // their own values.
        if (!buyed) {
            setupEta();
        }

        super.showResult();
    }
}
