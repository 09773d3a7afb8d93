/*
 * Free-tier variant of the library WGS84 point calculation, with the departure time and average
 * speed views locked until purchase. newInstance passes the purchase flag as an argument, onCreate
 * moves it into buyed, and onResume asks ProductManager for the status of featureData, unlocking
 * on BUYED or PENDING. While buyed is false, showResult writes sample values into pointModel
 * before the library computes. unlockViews and lockViews keep buyed and the two views' lock state
 * in step.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

/**
 *
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.PointOnWgs84Fragment}
 *
 */
public class PointOnWgs84Fragment extends com.cynolix.nauticalcalculationlib.calculation.PointOnWgs84Fragment {
    
    private static String TAG = "PointOnWgs84FragmentFree";

    /**
     * The BUYED entry set here is what onCreate reads; without arguments, onCreate has nothing to
     * read it from.
     */
    public static PointOnWgs84Fragment newInstance(boolean isBuyed) {
        PointOnWgs84Fragment f = new PointOnWgs84Fragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
    }
    
    protected void setDefaults() {
        // Current time as departure and 7.7 as speed; because the timestamp is read on each call,
        // repeated results differ as time passes.
        pointModel.departureTimestamp = Utility2.currentTimeMillis();
        pointModel.averageSpeed = 7.7;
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
            
            // featureData identifies the feature whose purchase status is checked and is also
            // passed when the views are locked.
            PurchaseStatus status = productService.getPurchaseStatus(featureData);
            
            AppLog.info(TAG+" onResume ["+featureData+"] status "+status);
            
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }

    @Override
    protected void unlockViews() {
        // Updated before the isAdded check, so the flag is right even when there are no views to
        // unlock.
        buyed = true;

        if(!isAdded()) {
            return;
        }

        departureTimeView.unlock(getActivity());
        averageSpeedView.unlock(getActivity());

        // Recomputes with buyed true, so pointModel keeps its values instead of being reset.
        showResult();

    }


    @Override
    protected void lockViews() {
        // From here on, each showResult overwrites pointModel with defaults.
        buyed = false;
        if (!isAdded()) {
            return;
        }

        departureTimeView.lock(getActivity(), featureData);
        averageSpeedView.lock(getActivity(), featureData);
    }


    @Override
    public void showResult()  {
        if(!buyed) {
            setDefaults();
        }
        
        super.showResult();
    }
}
