/*
 * Free-tier variant of the library route calculation, with the observation time, departure time
 * and average speed inputs locked until purchase. The BUYED argument from newInstance sets buyed
 * in onCreate, and onResume rechecks the purchase status of featureData through ProductManager,
 * unlocking on BUYED or PENDING. unlockViews also reloads stored feature data before recomputing,
 * while showResult fills state with sample values whenever buyed is false.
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
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.RouteFragment}
 *
 */
public class RouteFragment extends com.cynolix.nauticalcalculationlib.calculation.RouteFragment {

    private static String TAG = "RouteFragmentFree";

    /**
     * onCreate reads the flag from the arguments set here, so this is the way to create the
     * fragment.
     */
    public static RouteFragment newInstance(boolean isBuyed) {
        RouteFragment f = new RouteFragment();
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
            PurchaseStatus status = productService.getPurchaseStatus(featureData);
            
            AppLog.info (TAG+" onResume ["+featureData+"] status "+status);
            
            // Both a completed and a pending purchase unlock; other statuses leave the fragment
            // locked.
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }
    
    protected void setDefaults() {
        // Observation time is derived from departure: 10*60*1000 = 600000 ms, so it lies ten
        // minutes after departure, which is the current time; speed is 7.7.
        state.departureTimestamp = Utility2.currentTimeMillis();
        state.observationTime = state.departureTimestamp + 10*60*1000;
        state.averageSpeed = 7.7;
    }

    @Override
    protected void unlockViews() {
        // Set before the isAdded check, so a detached fragment still stops using defaults.
        buyed = true;

        if(!isAdded()) {
            return;
        }

        // All three inputs are unlocked together with the activity as context.
        observationTimestamp.unlock(getActivity());
        departureTimestamp.unlock(getActivity());
        averageSpeed.unlock(getActivity());

        // loadFeatureData runs before showResult so the calculation uses the user's stored values instead
        // of the defaults left in state.
        loadFeatureData();
        showResult();

    }


    @Override
    protected void lockViews() {
        // Clearing buyed makes the next showResult write the defaults into state.
        buyed = false;
        if (!isAdded()) {
            return;
        }

        // Each view is locked with featureData, the same value used for the purchase query in
        // onResume.
        observationTimestamp.lock(getActivity(), featureData);
        departureTimestamp.lock(getActivity(), featureData);
        averageSpeed.lock(getActivity(), featureData);
    }

    @Override
    public void showResult()  {
        if(!buyed) {
            setDefaults();
        }
        
        super.showResult();
    }
}
