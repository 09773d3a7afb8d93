/*
 * Free-tier variant of the library point-on-loxodrome calculation that keeps the departure time
 * and average speed editors locked until the feature is bought. The purchase flag arrives through
 * the newInstance arguments and is copied into buyed in onCreate. onResume then rechecks the
 * status of featureData with ProductManager and unlocks on BUYED or PENDING. unlockViews and
 * lockViews switch buyed and the editors together, and showResult resets the two inputs to sample
 * values whenever buyed is false.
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
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.PointOnLoxodromeFragment}
 *
 */
public class PointOnLoxodromeFragment extends com.cynolix.nauticalcalculationlib.calculation.PointOnLoxodromeFragment {
    
    private static String TAG = "PointOnLoxodromeFragmentFree";
    
    /**
     * Use this factory rather than the constructor, because onCreate reads the BUYED entry from
     * the arguments bundle it sets.
     */
    public static PointOnLoxodromeFragment newInstance(boolean isBuyed) {
        PointOnLoxodromeFragment f = new PointOnLoxodromeFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
    }
    
    protected void setDefaults() {
        // Departure is the current time on every showResult call, so the sample result follows the
        // clock; speed is fixed at 7.7.
        model.departureTimestamp = Utility2.currentTimeMillis();
        model.averageSpeed = 7.7;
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
            
            // Only BUYED and PENDING unlock the editors; any other status leaves them as they are.
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }

    @Override
    protected void unlockViews() {
        // buyed is set before the isAdded check, so even a detached fragment stops applying
        // defaults on its next showResult.
        buyed = true;

        if(!isAdded()) {
            return;
        }

        departureTimestampEdit.unlock(getActivity());
        averageSpeedEdit.unlock(getActivity());
        // Recomputes at once; because buyed is already true, setDefaults is skipped.
        showResult();

    }


    @Override
    protected void lockViews() {
        buyed = false;
        if (!isAdded()) {
            return;
        }

        // Each editor is locked with featureData, the same value onResume uses to query the
        // purchase status.
        departureTimestampEdit.lock(getActivity(), featureData);
        averageSpeedEdit.lock(getActivity(), featureData);
    }
    
    @Override
    public void showResult()  {
        if(!buyed) {
            setDefaults();
        }
        
        super.showResult();
    }
}
