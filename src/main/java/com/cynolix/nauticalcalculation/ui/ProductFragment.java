/*
 * Screen listing purchasable products in a RecyclerView and starting purchases through a billing
 * manager supplied from outside. Nothing is queried until two things exist: the view, created in
 * onCreateView, and the BillingManagerProvider passed to onManagerReady. Whichever of the two
 * arrives second triggers querySkuDetails, which either shows an error for a non-OK client code or
 * asks the billing manager to query purchases. The list is refreshed when a SkuDetailEvent arrives
 * through EventBus, which is registered only between onStart and onStop. A buy tap goes from the
 * adapter's listener through a dialog back to startPurchaseFeature.
 */
package com.cynolix.nauticalcalculation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.R;
import com.cynolix.nauticalcalculation.billing.BillingManagerProvider;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.buy.ProductAdapter;
import com.cynolix.nauticalcalculation.dialog.listener.FeatureBuyListener;
import com.cynolix.nauticalcalculation.products.SkuDetailEvent;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends Fragment {
    /**
     * Package-visible so ProductListenerImpl can log with the same prefix.
     */
    static String logTag = "ProductFragment";
    /**
     * Changed only by setInProgress and resetInProgress, which also ask the activity to recheck
     * its progress display.
     */
    public boolean inProgress;
    /**
     * Set in onAttach only when the host is a MainActivityBase and null otherwise; createAdapter
     * and displayAnErrorIfNeeded call methods on it.
     */
    protected MainActivityBase activity;
    private RecyclerView recyclerView;
    /**
     * Null until onManagerReady runs; startPurchaseFeature, querySkuDetails and
     * ProductListenerImpl.resetProduct call through it.
     */
    BillingManagerProvider billingManager;
    private ProductAdapter productAdapter;

    /**
     * Callback handed to the purchase dialog; it routes the chosen SKU id to startPurchaseFeature.
     */
    FeatureBuyListener purchaseAction = this::onStartPurchaseFeature;

    private void displayAnErrorIfNeeded() {
        // Returns with no message once the activity is gone or finishing; in that case inProgress
        // is left as it was.
        if (getActivity() == null || getActivity().isFinishing()) {
            AppLog.info(logTag + " displayAnErrorIfNeeded No need to show an error - activity is finishing already");
            return;
        }
        resetInProgress();
        int billingResponseCode = billingManager.getBillingManager().getBillingClientResponseCode();
        AppLog.info(logTag + " displayAnErrorIfNeeded billingResponseCode " +  billingResponseCode);
        // Maps the client code to a message: OK shows the error_no_skus text, BILLING_UNAVAILABLE
        // has its own text, and every other code gets the default one.
        switch (billingResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                activity.showError(getText(R.string.error_no_skus).toString());
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                activity.showError(getText(R.string.error_billing_unavailable).toString());
                break;
            default:
                activity.showError(getText(R.string.error_billing_default).toString());
        }
    }

    private void handleManagerAndUiReady() {
        AppLog.info(logTag + " handleManagerAndUiReady");
        // Reached only once both the view and the billing manager exist.
        querySkuDetails();
    }

    private void onStartPurchaseFeature(String skuId) {
        AppLog.info(logTag + " onStartPurchaseFeature "+skuId);
        startPurchaseFeature(skuId);
    }

    private void attachAdapter() {
        AppLog.verbose(logTag + " buyButtonClick recyclerView  setted ");
        recyclerView.setAdapter(productAdapter);
    }

    public static ProductFragment newInstance(String featureData) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("PRODUCT_ID", featureData);
        fragment.setArguments(args);
        return fragment;
    }

    private void createAdapter() {

        // The adapter gets ProductManager's product items and a ProductListenerImpl bound to this
        // fragment for buy and reset actions.
        productAdapter = new ProductAdapter(ProductManager.getInstance().getProductItems(), new ProductListenerImpl(this));
        // Attaching is posted to the UI thread through the activity field, which must therefore be
        // set by onAttach.
        activity.runOnUiThread(this::attachAdapter);
    }

    private void querySkuDetails() {
        AppLog.info(logTag + " querySkuDetails");
        // Skipped when the activity is missing or finishing, but resetInProgress below still runs
        // in every case.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppLog.info(logTag + " querySkuDetails ClientResponseCode " + billingManager.getBillingManager().getBillingClientResponseCode());
            // A non-OK client code shows an error; only OK goes on to query purchases.
            if (billingManager.getBillingManager().getBillingClientResponseCode() !=  BillingClient.BillingResponseCode.OK) {
                displayAnErrorIfNeeded();
            } else {
                AppLog.info(logTag + " querySkuDetails start queryPurchases");
                billingManager.getBillingManager().queryPurchases();
            }
        }

        // Ends any refresh started from the menu, whichever path was taken above.
        resetInProgress();
    }


    public void onManagerReady(BillingManagerProvider billingManagerProvider) {
        AppLog.warn(logTag + " onManagerReady");
        this.billingManager = billingManagerProvider;

        // If the view already exists, querying starts now; otherwise onCreateView starts it once
        // the view is built.
        if (recyclerView != null) {
            handleManagerAndUiReady();
        }

    }

    public void refreshUI() {
        AppLog.debug(logTag + " refreshUI ");
        if (productAdapter != null) {
            AppLog.debug(logTag + " refreshUI OK");
            // Rebinds all rows; before the adapter exists this does nothing.
            productAdapter.notifyDataSetChanged();
        }
    }

    protected void clearActivityError() {
        // Uses getActivity rather than the activity field, so it still reaches the host when
        // onAttach stored nothing; the cast needs a MainActivityBase host.
        MainActivityBase activity = (MainActivityBase)getActivity();
        if (activity != null) {
            activity.resetError();
        }
    }

    protected void resetInProgress() {
        inProgress = false;
        if (activity != null) {
            AppLog.verbose(logTag + " resetInProgress ");
            activity.checkProgress();
        }

    }
    protected void setInProgress() {
        inProgress = true;
        if (activity != null) {
            AppLog.verbose(logTag + " setInProgress ");
            activity.checkProgress();
        }
    }

    public void startPurchaseFeature(String skuId) {
        AppLog.info(logTag + " startPurchaseFeature " + skuId);

        // A purchase proceeds only on an OK client code; any other code returns without a message.
        int billingClientResponseCode = billingManager.getBillingManager().getBillingClientResponseCode();
        AppLog.verbose(logTag + " startPurchaseFeature mBillingManager billingClientResponseCode " + billingClientResponseCode);
        if (billingClientResponseCode == BillingClient.BillingResponseCode.OK) {

            AppLog.verbose(logTag + " startPurchaseFeature resetError");
            clearActivityError();

            SkuDetails skuDetails = ProductManager.getInstance().getSkuDetails(skuId);
            // An unknown SKU id, or details without a SKU, ends the call silently.
            if (skuDetails == null || skuDetails.getSku() == null)
                return;

            // Launch the purchase flow
            billingManager.getBillingManager().launchPurchase(skuDetails);
        }


    }

    @Override
    public void onAttach(Context context) {
        AppLog.info(logTag);
        super.onAttach(context);
        // Other host types leave activity null.
        if (context instanceof MainActivityBase) {
            activity = (MainActivityBase) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppLog.verbose(logTag + " onCreateOptionsMenu ");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh_product_list, menu );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView ");
        View root = inflater.inflate(R.layout.fragment_product, container, false);

        this.recyclerView = root.findViewById(R.id.featureListView);

        // Enables onCreateOptionsMenu, which adds the refresh_product_list menu.
        setHasOptionsMenu(true);
        clearActivityError();
        createAdapter();
        // Covers the case where onManagerReady ran before the view existed.
        if (billingManager != null) {
            handleManagerAndUiReady();
        }

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh_product_list) {
            // Marks progress before querying; querySkuDetails clears it again when it finishes.
            setInProgress();
            AppLog.verbose(logTag + " onOptionsItemSelected resetError");
            clearActivityError();

            querySkuDetails();
        }
        // Returns false in every case, so Android's normal handling of the item still continues.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires the host to be MainActivity; the drawer is disabled under the purchase title
        // while this screen shows.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.invalidateOptionsMenu();
        mainActivity.disableDrawer(getString(R.string.purchase_product_title));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the adapter can be notified
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuDetailLoaded(SkuDetailEvent skuDetailEvent) {
        AppLog.debug(logTag + " onSkuDetailLoaded ");
        refreshUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utility2.setCrashReportData("PRODUCT", "");
        // Registering here and unregistering in onStop limits event delivery to the started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, the reverse of the order used in onStart.
        EventBus.getDefault().unregister(this);
        Utility2.setCrashReportData("", "");
        super.onStop();
    }

}
