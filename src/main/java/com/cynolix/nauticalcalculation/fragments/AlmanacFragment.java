/*
 * Wraps the library almanac calculation in a free tier controlled by a purchase flag. newInstance
 * stores the flag in the fragment arguments, onCreate copies it into the inherited buyed field,
 * and onResume asks the ProductManager singleton for the status of featureData, calling
 * unlockViews when it is bought or pending. While buyed is false, each showResult first overwrites
 * the inputs with fixed sample values, so the displayed result is computed from them.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.NauticalAlmanacFragment;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

public class AlmanacFragment extends NauticalAlmanacFragment {
    
    private static String TAG = "NauticalAlmanacFragmentFree";

    /**
     * Create the fragment through this factory: onCreate reads the BUYED flag from the arguments
     * set here and expects the arguments bundle to exist.
     */
    public static AlmanacFragment newInstance(boolean isBuyed) {
        AlmanacFragment f = new AlmanacFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
    }

    /**
     * Sample inputs: position 42.0, 13.0, a fixed date, observation at 10:30:00 and a time window
     * from 11:00 to 11:20; the ClockTime objects are newly built on each call.
     */
    protected void setDefaults() {
        state.inputData.coordinate.setCoordinates(42.0, 13.0);
        state.inputData.dateField = new CalendarDate(2016,1,1);
        state.inputData.observationTimeField = new ClockTime(10,30,0);
        state.startTime = new ClockTime(11,0);
        state.endTime = new ClockTime(11,20);

    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        if(getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");
            AppLog.info(TAG+" onCreate isBuyed "+buyed);
        }
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);

          // Runs after the library has built the view, so the custom components it refreshes
          // already exist.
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

            // PENDING counts as bought here, so a purchase still being processed already unlocks
            // the screen.
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }
    
    @Override
        public void showResult()  {
        // The defaults are written before super.showResult computes, so in the free tier the
        // calculation always uses them.
        if(!buyed) {
            setDefaults();
        }
        
        super.showResult();
    }
}
