/*
 * Free-tier variant of the library route correction calculation. The purchase flag passed to
 * newInstance is copied into buyed in onCreate, and onResume asks ProductManager for the status of
 * featureData and calls the inherited unlockViews on BUYED or PENDING. Until buyed is true,
 * showResult replaces the three route positions with fixed sample coordinates before the library
 * computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

/**
 *
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.RouteCorrectionFragment}
 *
 */
public class RouteCorrectionFragment extends com.cynolix.nauticalcalculationlib.calculation.RouteCorrectionFragment {

    private static String TAG = "RouteCorrectionFragmentFree";


    /**
     * Instances must come from here so onCreate finds the BUYED argument.
     */
    public static RouteCorrectionFragment newInstance(boolean isBuyed) {
        RouteCorrectionFragment f = new RouteCorrectionFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
    }
    
    protected void setDefaults() {
        // Sample route: departure 38.56, 13.33, arrival 40.9, 14.85 and current position 40.3,
        // 14.35; new Coordinate objects replace the previous ones on each call.
        routeData.departureCoordinate = new Coordinate(38.56,13.33);
        routeData.arrivalCoordinate = new Coordinate(40.9,14.85);
        routeData.currentPosition = new Coordinate(40.3,14.35);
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
        
        // Called after super so the view hierarchy is already built.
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
            
            // unlockViews is not overridden here, so the library's version runs.
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }
    
    @Override
    public void showResult()  {
        // The coordinates are reset on every call while not bought, so any position the user
        // entered is replaced before computing.
        if(!buyed) {
            setDefaults();
        }
        
        super.showResult();
    }
}
