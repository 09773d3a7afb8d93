/*
 * Free-build variant of the coastal navigation screen, gated by a purchase flag read from the
 * fragment arguments. While not bought, addDetection opens a not-purchased dialog instead of
 * adding a bearing, and showResult replaces the detection data with two fixed sample bearings so a
 * worked fix is displayed. onResume polls the billing ProductManager and calls unlockViews on
 * BUYED or PENDING. unlockViews and lockViews flip the shared buyed flag and activate or
 * deactivate the three detection views; unlockViews then reloads the feature data and recomputes
 * the result.
 */
package com.cynolix.nauticalcalculation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixDetection;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;

//
//-----------------------------------------------------------------------------
// Versione FREE
//-----------------------------------------------------------------------------
//
public class CoastalNavigationFragment extends com.cynolix.nauticalcalculationlib.calculation.CoastalNavigationFragment {
    private static String logTag = "CoastalNavigationFragmentFree";

    /**
     * A single dialog instance is kept for the fragment's lifetime and reused by every blocked
     * addDetection call.
     */
    ProductNotPurchasedDialog navigationHelper = new ProductNotPurchasedDialog();

    //
    //-------------------------------------------------------------------------
    //nuovo
    //-------------------------------------------------------------------------
    //
    public static CoastalNavigationFragment newInstance(boolean isBuyed) {
        // The purchase flag travels in the arguments Bundle under "BUYED", where onCreate reads it
        // back, including after the framework recreates the fragment.
        CoastalNavigationFragment fragment = new CoastalNavigationFragment();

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
    protected void addDetection() {
        // Blocked path: the dialog receives the current activity at call time for its fragment
        // manager, then shows the offer for this screen's feature; the early return skips
        // super.addDetection, so no detection is added.
        if (!buyed) {
            navigationHelper.setFragmentManager(getActivity());
            navigationHelper.showForProduct(featureData);

            return;
        }

        super.addDetection();
    }


    //
    //-------------------------------------------------------------------------
    //setupPoints
    //-------------------------------------------------------------------------
    //
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setupPoints() {
        // Two sample landmarks, each with latitude and longitude given as degrees, minutes and
        // seconds and a description that travels with the coordinate.
        Coordinate point1 = new Coordinate();
        point1.latitude.setDegreeMinuteSecond(41, 22, 3, 1);
        point1.longitude.setDegreeMinuteSecond(9, 11, 4, 1);
        point1.description ="Capo Pertusato";

        Coordinate point2 = new Coordinate();
        point2.latitude.setDegreeMinuteSecond(41, 14, 37, 1);
        point2.longitude.setDegreeMinuteSecond(9, 8, 39, 1);
        point2.description ="Capo Testa";

        detectionData.Rv = 40;
        detectionData.Ve = 6;
        detectionData.Rv = 76;

        // Cleared first because showResult can run many times; without it every refresh would
        // append two more sample bearings to the list.
        detectionData.pointFixDetections.clear();

        //aggiungi il primo rilevamento
        detectionData.pointFixDetections.add(new PointFixDetection(point1, new BearingField(34, new TimeOfDay(23, 6))));

        //aggiungi il secondo rilevamento
        detectionData.pointFixDetections.add(new PointFixDetection(point2, new BearingField(80, new TimeOfDay(23, 12))));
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

        // Refreshed after the superclass has inflated the view, so the components it touches
        // already exist.
        refreshCustomComponents();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on each resume so a purchase made, or still pending, elsewhere unlocks the
        // screen; after unlockViews sets buyed, later resumes skip the lookup.
        if (!buyed) {
            PurchaseStatus status = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);

            if ((status == PurchaseStatus.BUYED) || (status == PurchaseStatus.PENDING)) {
                unlockViews();
            }
        }
    }

    @Override
    protected void unlockViews() {
        // The flag is set before the isAdded check, so the purchase still takes effect on the next
        // showResult even when the fragment is detached; only the view work needs an attached
        // activity.
        this.buyed = true;

        if (!isAdded())
            return;

        detection1View.activate(getActivity());
        detection2View.activate(getActivity());
        detection3View.activate(getActivity());

        // Reload, then recompute: buyed is now true, so showResult skips setupPoints and shows the
        // user's own detections.
        loadFeatureData();
        showResult();
    }

    @Override
    protected void lockViews() {
        // Clearing the flag first means the next showResult brings back the sample points even if
        // the views cannot be updated now.
        this.buyed = false;

        if (!isAdded())
            return;

        // Superclass locking runs first, then each of the three detection views is deactivated
        // with the feature it belongs to.
        super.lockViews();

        detection1View.deactivate(getActivity(), featureData);
        detection2View.deactivate(getActivity(), featureData);
        detection3View.deactivate(getActivity(), featureData);
    }

    @Override
    public void showResult() {
        // Sample points are written before super.showResult so the fix is computed from them while
        // not bought.
        if (!buyed) {
            setupPoints();
        }

        super.showResult();
    }
}
