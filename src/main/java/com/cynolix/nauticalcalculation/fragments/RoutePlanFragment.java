/*
 * Free-tier variant of the library route plan screen in which the lock blocks actions rather than
 * resetting inputs. reversePlan, sendInExecution and showNewPlanDialog each show a
 * ProductNotPurchasedDialog for featureData while buyed is false, and delegate to the library only
 * once it is true. The purchase state comes from the BUYED argument and is refreshed in onResume
 * from ProductManager. unlockViews enables new pages in the waypoint list and reloads stored data,
 * while lockViews adds a featureData page tag after the library's own locking. No sample defaults
 * are used: showResult always reaches the library computation.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;

/**
 *
 * Free version of {@link com.cynolix.nauticalcalculationlib.calculation.RoutePlanFragment}
 *
 */
public class RoutePlanFragment extends com.cynolix.nauticalcalculationlib.calculation.RoutePlanFragment
{

    private static String TAG = "RoutePlanFragmentFree";

    /**
     * onCreate reads the BUYED flag from the arguments set here, so instances should come from
     * this factory.
     */
    public static RoutePlanFragment newInstance(boolean isBuyed) {
        RoutePlanFragment f = new RoutePlanFragment();
        Bundle args = new Bundle();
        args.putBoolean ("BUYED", isBuyed);
        f.setArguments(args);
        
        return f;
    }


    @Override
    protected void reversePlan(boolean resolve) {
        // While not bought, the resolve flag is ignored and no reversal happens.
        if(!buyed) {
            AppLog.info(TAG+" clonePlan not buyed");
            // A new dialog is created for each blocked call, given the activity, then shown for
            // featureData.
            ProductNotPurchasedDialog dialog = new ProductNotPurchasedDialog();
            dialog.setFragmentManager(getActivity());
            dialog.showForProduct(featureData);
        }
        else {
            super.reversePlan(resolve);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        if (getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");

            AppLog.info(TAG+" onCreate isBuyed "+buyed);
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
            // Rechecked on each resume while not bought, so a purchase completed elsewhere takes
            // effect when the screen returns.
            ProductManager productService = ProductManager.getInstance();

            PurchaseStatus status = productService.getPurchaseStatus(featureData);


            AppLog.info(TAG+" onResume ["+featureData+"] status "+status);
            
            if(status == PurchaseStatus.BUYED || status == PurchaseStatus.PENDING) {
                unlockViews();
            }
        }
    }

    @Override
    protected void unlockViews() {
        // Set before the isAdded check, so the action guards pass even if the views cannot be
        // updated yet.
        buyed = true;

        if(!isAdded()) {
            return;
        }

        // New pages are enabled, stored data is reloaded and the result is recomputed, in that
        // order.
        waypointList.enableNewPage(getActivity());
        loadFeatureData();
        showResult();

    }


    @Override
    protected void lockViews() {
        // Clearing the flag makes the three guarded actions show the purchase dialog again.
        buyed = false;

        if (!isAdded()) {
            return;
        }

        // The library locking runs first, then the waypoint list is tagged with featureData.
        super.lockViews();
        waypointList.setPageTag(getActivity(), featureData);
    }


    @Override
    protected void sendInExecution() {
        // Execution is blocked the same way as reversePlan and showNewPlanDialog when the feature
        // is not bought.
        if(!buyed) {
            AppLog.info(TAG+" sendInExecution not buyed");
            ProductNotPurchasedDialog dialog = new ProductNotPurchasedDialog();
            dialog.setFragmentManager(getActivity());
            dialog.showForProduct(featureData);
        }
        else {
            super.sendInExecution ();
        }
    }

    @Override
    public void showResult()  {
        if(!buyed) {
            // doNothing is empty, so super.showResult runs whether or not the feature is bought.
            doNothing();
        }
        
        super.showResult();
    }

    /**
     * Shows a dialog box used to choose the kind of route plan to be created.
     *
     */
    @Override
    protected void showNewPlanDialog() {
        // The library dialog for choosing a plan type is reached only when buyed is true.
        if(!buyed) {
            AppLog.info(TAG+" showDialogChoiseNewPlanType not buyed");
            ProductNotPurchasedDialog dialog = new ProductNotPurchasedDialog();
            dialog.setFragmentManager(getActivity());
            dialog.showForProduct(featureData);
        }
        else {
            super.showNewPlanDialog();
        }
    }


    /**
     * Empty hook called by showResult() while the feature is not purchased.
     *
     */
    protected void doNothing(){};
}
