/*
 * Free-tier variant of the library mixed route calculation. newInstance stores the purchase flag,
 * onCreate copies it into buyed, and onResume asks ProductManager for the status of featureData
 * and calls the inherited unlockViews on BUYED or PENDING. While buyed is false, showResult writes
 * a fixed sample route into state before the library computes.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

/**
 *
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.RouteMixFragment}
 *
 */
public class RouteMixFragment extends com.cynolix.nauticalcalculationlib.calculation.RouteMixFragment {
    
    private static String TAG = "RouteMixFragmentFree";


    /**
     * Create instances with this factory so the BUYED argument that onCreate reads is present.
     */
    public static RouteMixFragment newInstance(boolean isBuyed) {
        RouteMixFragment f = new RouteMixFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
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
            // The status is queried only while not bought; once buyed is true, resume skips this
            // lookup.
            PurchaseStatus status = productService.getPurchaseStatus(featureData);


            AppLog.info (TAG+" onResume ["+featureData+"] status "+status);
            
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }
    
    protected void setDefaults() {
        // Values are written into the existing coordinate and latitude objects rather than new
        // ones: departure 20.0, 20.0, arrival 23.0, 120.5, a 25.0 degree latitude limit and speed
        // 11.0.
        state.departureCoordinate.setCoordinates(20.0, 20.0);
        state.arrivalCoordinate.setCoordinates(23.0, 120.5);
        state.limitLatitude.setDecimalDegrees(25.0);
        state.averageSpeed = 11.0;
    }

    @Override
    public void showResult()  {
        // The sample route replaces the user's input on every showResult until the feature is
        // bought.
        if(!buyed) {
            setDefaults();
        }
        
        super.showResult();
    }





}
