/*
 * Free-tier variant of the library tidal current calculation. The purchase flag from newInstance
 * is copied into buyed in onCreate, and onResume asks ProductManager for the status of featureData
 * and calls the inherited unlockViews on BUYED or PENDING. Until buyed is true, each showResult
 * overwrites params with a fixed sample tide cycle before the library computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class TidalCurrentFragment extends com.cynolix.nauticalcalculationlib.calculation.TidalCurrentFragment {

    private static String TAG = "TidalCurrentFragmentFree";


    /**
     * The BUYED argument set here is what onCreate later reads into buyed.
     */
    public static TidalCurrentFragment newInstance(boolean isBuyed) {
        TidalCurrentFragment f = new TidalCurrentFragment();

        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);

        return f;
    }

    protected void setDefaults() {
        // Sample cycle: slack water at 2:00 and 11:00, a current time of 4:00 inside a 3:00 to
        // 8:00 window, current speed 3.0 and maximum speed 6.0.
        params.slackTime0 = new TimeOfDay(2,00);
        params.slackTime1 = new TimeOfDay(11,00);

        params.currentTime = new TimeOfDay(4,00);
        params.startTime =new TimeOfDay(3,00);
        params.endTime =new TimeOfDay(8,00);
        params.currentSpeed =3.0;
        params.maxSpeed =6.0;

    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        if (getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");

            AppLog.info (TAG + " onCreate isBuyed "+buyed);
        }
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);

        refreshCustomComponents();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        if(!buyed) {

            ProductManager productService = ProductManager.getInstance();

            PurchaseStatus status = productService.getPurchaseStatus(featureData);

            AppLog.info (TAG+" onResume ["+featureData+"] status "+status);

            // Both BUYED and PENDING unlock the screen; any other status leaves the defaults in
            // force.
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }

    @Override
    public void showResult()  {
        // New TimeOfDay objects replace the user's params on each call while not bought.
        if(!buyed) {
            setDefaults();
        }

        super.showResult();
    }



}
