/*
 * Free-build variant of the compass error screen: a purchase flag read from the arguments decides
 * whether showResult first loads a fixed sample set of magnetic variation, bearings and headings.
 * onResume asks the billing ProductManager for the feature's status and calls unlockViews when it
 * is BUYED or PENDING, so the flag and the views follow a purchase made while the screen was away.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class CompassErrorFragment extends com.cynolix.nauticalcalculationlib.calculation.CompassErrorFragment {
    private static String logTag = "CompassErrorFragmentFree";

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static CompassErrorFragment newInstance(boolean isBuyed) {
        // Factory that stores the purchase flag under "BUYED" in the arguments, the key onCreate
        // looks for.
        CompassErrorFragment fragment = new CompassErrorFragment();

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
    protected void setupCompassError() {
        // Sample inputs: variation given for a reference year with a yearly change of 1.0 degree,
        // carried to the year of interest, 2015 - 2014 = 1 year later; true and gyro bearings are
        // equal at 94.5, and gyro and magnetic headings differ by one degree, 126 - 125.
        inputData.magneticVariation.setDegreeMinuteSecond(4, 29, 0, 1);
        inputData.referenceYear = 2014;
        inputData.interestYear = 2015;
        inputData.yearlyMagneticVariation.setDecimalDegrees(1.0);

        inputData.trueBearing = 94.5;
        inputData.giroBearing = 94.5;

        inputData.giroHeading = 125;
        inputData.magneticHeading = 126;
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

        // Called once the superclass has built the view, so the components it refreshes are
        // already inflated.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polled on every resume while not bought; PENDING counts as bought here, so a purchase
        // still awaiting confirmation already unlocks the screen.
        if (!buyed) {
            com.cynolix.nauticalcalculation.purchase.PurchaseStatus status = com.cynolix.nauticalcalculation.billing.ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);

            if ((status == com.cynolix.nauticalcalculation.purchase.PurchaseStatus.BUYED) || (status == com.cynolix.nauticalcalculation.purchase.PurchaseStatus.PENDING)) {
                unlockViews();
            }
        }
    }

    @Override
    public void showResult() {
        // The sample values must be in inputData before super.showResult reads them; bought users
        // keep their own inputs.
        if (!buyed) {
            setupCompassError();
        }

        super.showResult();
    }
}
