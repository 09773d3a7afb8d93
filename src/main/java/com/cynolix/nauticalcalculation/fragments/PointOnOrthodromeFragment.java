/*
 * Free-tier variant of the library point-on-orthodrome calculation in which the departure time and
 * average speed editors stay locked until the feature is bought. The flag set by newInstance is
 * read into buyed in onCreate, and onResume queries ProductManager for featureData, unlocking on
 * BUYED or PENDING. unlockViews and lockViews update buyed before touching the editors. showResult
 * replaces both inputs with sample values whenever buyed is false, so the free result always comes
 * from them.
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
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.PointOnOrthodromeFragment}
 *
 */
public class PointOnOrthodromeFragment extends com.cynolix.nauticalcalculationlib.calculation.PointOnOrthodromeFragment
{
    private static String TAG = "PointOnOrthodromeFragmentFree";

    /**
     * onCreate depends on the arguments bundle set here to read the BUYED flag, so build instances
     * with this factory.
     */
    public static PointOnOrthodromeFragment newInstance(boolean isBuyed) {
        PointOnOrthodromeFragment f = new PointOnOrthodromeFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
    }
    
    protected void setDefaults() {
        // The departure timestamp is taken from the clock on each call and speed is set to 7.7,
        // overwriting whatever params held.
        params.departureTimestamp = Utility2.currentTimeMillis();
        params.averageSpeed = 7.7;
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
            
            // The status is rechecked on every resume while not bought, so a purchase made
            // elsewhere unlocks the screen when the user returns.
            PurchaseStatus status = productService.getPurchaseStatus(featureData);
            
            AppLog.info (TAG+" onResume ["+featureData+"] status "+status);
            
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }

    @Override
    protected void unlockViews() {
        // Set even when the fragment is not added, so a later showResult no longer resets params
        // to defaults.
        buyed = true;

        if(!isAdded()) {
            return;
        }

        departureTimeEditor.unlock(getActivity());
        averageSpeedEditor.unlock(getActivity());
        // buyed is already true at this point, so this showResult does not apply the defaults.
        showResult();

    }


    @Override
    protected void lockViews() {
        // Cleared before the isAdded check, so defaults apply again on the next showResult even
        // when the editors cannot be locked yet.
        buyed = false;
        if (!isAdded()) {
            return;
        }

        departureTimeEditor.lock(getActivity(), featureData);
        averageSpeedEditor.lock(getActivity(), featureData);
    }

    @Override
    public void showResult()  {
        if(!buyed) {
            setDefaults();
        }

        super.showResult();
    }
}
