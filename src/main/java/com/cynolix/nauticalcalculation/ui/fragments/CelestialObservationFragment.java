/*
 * Free-build variant of the celestial observation screen, driven by a purchase flag read from the
 * fragment arguments. While the flag is false, showResult first overwrites the observation inputs
 * with a fixed sample scenario, so the screen shows a worked example and not the user's data.
 * onResume asks the billing ProductManager for this feature's status and calls unlockViews when it
 * reports BUYED or PENDING. The inherited buyed field is the state that onCreate writes and
 * showsShipPoint, onResume and showResult read.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class CelestialObservationFragment extends com.cynolix.nauticalcalculationlib.calculation.CelestialObservationFragment {
    private static String logTag = "CelestialObservationFragmentFree";


    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------

    public static CelestialObservationFragment newInstance(boolean isBuyed) {
        // Construct through this factory so onCreate can find the "BUYED" argument; the arguments
        // Bundle is restored by the framework when the fragment is recreated, which a constructor
        // parameter would not be.
        CelestialObservationFragment fragment = new CelestialObservationFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", isBuyed);

        fragment.setArguments(args);

        return fragment;
    }


    //
    //-------------------------------------------------------------------------
    //override
    //-------------------------------------------------------------------------
    //

    @Override
    protected boolean showsShipPoint() {
        // Returns true only once the feature is bought, so in the free state the ship point is not
        // requested.
        return this.buyed;
    }

    //
    //-------------------------------------------------------------------------
    //scenario
    //-------------------------------------------------------------------------
    //
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setupScenario() {
        // Replaces position, date, time, course, speed, the altitude range 35 to 70, both
        // corrections and eye height with fixed sample values; showResult calls it on every
        // refresh while not bought, so any user edits are overwritten each time.
        observationInput.observationInputData.coordinate.setCoordinates(42, 13);

        observationInput.observationInputData.dateField = new CalendarDate(2016, 1, 1);
        observationInput.observationInputData.observationTimeField = new ClockTime(23, 0, 0);

        observationInput.course = 80;
        observationInput.speed = 20;

        observationInput.minAltitude = 35;
        observationInput.maxAltitude = 70;

        observationInput.indexCorrection = 1;
        observationInput.instrumentCorrection = 2;

        observationInput.heightOfEye = new Height(30d);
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

        // Runs after super.onCreateView so the inflated view hierarchy already exists when the
        // custom components are refreshed.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a purchase completed, or still pending, while the screen was
        // in the background unlocks it without recreating the fragment; once buyed is true the
        // status lookup is skipped.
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
        // The scenario must be written before super.showResult so the superclass runs with the
        // sample values in place; when bought, the user's inputs are left as they are.
        if (!this.buyed) {
            setupScenario();
        }

        super.showResult();
    }
}
