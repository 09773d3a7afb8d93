/*
 * Free-tier variant of the library tide calculation that keeps all six tide inputs locked until
 * purchase. newInstance stores the purchase flag, onCreate copies it into buyed, and onResume
 * queries ProductManager for featureData and unlocks on BUYED or PENDING. unlockViews unlocks the
 * six views, reloads stored data and recomputes; lockViews locks them again against featureData.
 * While buyed is false, showResult writes sample tides into tidesModel before the library
 * computes.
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

public class TidesFragment extends com.cynolix.nauticalcalculationlib.calculation.TidesFragment {

    private static String TAG = "TidesFragmentFree";

    /**
     * Use this factory so onCreate finds the BUYED entry in the arguments.
     */
    public static TidesFragment newInstance(boolean isBuyed) {
        TidesFragment f = new TidesFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);

        return f;
    }
    
    protected void setDefaults() {
        // Sample tides: 2.0 at 2:30 and 10.0 at 7:30, with the current reading at 5:30, halfway
        // between the two times, and 6.0, halfway between the heights, (2.0 + 10.0) / 2 = 6.0.
        tidesModel.firstTideTime =new TimeOfDay(2,30);
        tidesModel.secondTideTime =new TimeOfDay(7,30);
        tidesModel.firstTideHeight =2.0;
        tidesModel.secondTideHeight =10.0;
        tidesModel.currentTideHeight =6.0;
        tidesModel.currentTideTime =new TimeOfDay(5,30);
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
            
            // PENDING counts as bought, so the inputs unlock while a purchase is still being
            // processed.
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }



    @Override
    protected void unlockViews() {
        // Set before the isAdded check, so even a detached fragment stops applying defaults on its
        // next showResult.
        buyed = true;

        if (!isAdded()) {
            return;
        }

        // The same six views are locked in lockViews; any view added to one list must also be
        // added to the other.
        firstTideTimeView.unlock(getActivity());
        secondTideTimeView.unlock(getActivity());
        firstTideHeightView.unlock(getActivity());
        secondTideHeightView.unlock(getActivity());
        currentTideHeightView.unlock(getActivity());
        currentTimeView.unlock(getActivity());

        // loadFeatureData restores the user's values, which showResult would otherwise compute from the
        // defaults still in tidesModel.
        loadFeatureData();
        showResult();

    }







    @Override
    protected void lockViews() {
        // Cleared first, so the next showResult writes the sample tides again even if the views
        // are not attached.
        buyed = false;
        if (!isAdded()) {
            return;
        }


        // Each view is locked with featureData, the value onResume uses to query the purchase
        // status.
        firstTideTimeView.lock(getActivity(), featureData);
        secondTideTimeView.lock(getActivity(), featureData);
        firstTideHeightView.lock(getActivity(), featureData);
        secondTideHeightView.lock(getActivity(), featureData);
        currentTideHeightView.lock(getActivity(), featureData);
        currentTimeView.lock(getActivity(), featureData);
    }

    @Override
    public void showResult()  {

        if(!buyed) {
            // Overwrites all six tidesModel inputs before super.showResult computes.
            setDefaults();
        }
        
        super.showResult();
    }    
}
