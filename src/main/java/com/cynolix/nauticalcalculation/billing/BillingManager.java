/*
 * Wraps the Play Billing client for one activity. It connects on construction, loads existing
 * in-app purchases once setup succeeds, and keeps a local purchases list in step with both query
 * results and live purchase updates. Work that needs a connected client goes through runWhenReady,
 * which either runs it at once or starts a new connection and runs it from BillingSetupListener
 * after a successful setup. Purchases flow from queryPurchasesNow or the client callback into
 * onPurchasesUpdated, which acknowledges completed purchases not yet acknowledged, stores each one
 * and posts a ProductList event. SKU details and consume results are handed on to ProductManager.
 */
package com.cynolix.nauticalcalculation.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.buy.BuyProductItem;
import com.cynolix.nauticalcalculation.products.ProductList;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the client's purchase listener in the constructor, so the outcome of
 * launchBillingFlow comes back through onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final MainActivity activity;
    /**
     * Matches the initial value of billingResponseCode, which is the value seen before any setup
     * has finished.
     */
    public static int DEFAULT_RESPONSE_CODE = -1;
    private BillingClient billingClient;
    /**
     * Set true by BillingSetupListener after a successful setup and false on disconnect;
     * runWhenReady reads it to choose between running work at once and reconnecting first.
     */
    boolean billingReady;
    /**
     * Tokens already passed on for consuming, with the set created on the first consume. A token
     * stays in the set for the life of this manager, so a second consumePurchase for the same
     * product returns early.
     */
    private Set consumingTokens;
    /**
     * Purchases known to this manager, filled by handlePurchase; a purchases query clears it
     * first, while live updates append to it.
     */
    private final List purchases = new ArrayList();
    /**
     * Keyed by product id; as a LinkedHashMap, iterating it gives the products in the order
     * initProducts puts them.
     */
    public HashMap productItems = new LinkedHashMap();
    private List productIds = new ArrayList();

    /** Response code returned from initial setup */
    int billingResponseCode = -1;

    public BillingManager(MainActivity mainActivity) {
        AppLog.debug("BillingManager Creating Billing client.");
        // Runs before the client is built, so productItems is filled even if setup later fails.
        initProducts();
        activity = mainActivity;

        BillingClient.Builder newBuilder = BillingClient.newBuilder(mainActivity);
        // Lets purchases arrive in the pending state (2), which describePurchase and
        // handlePurchase treat separately from completed ones.
        newBuilder.enablePendingPurchases();
        // Registers this class for purchase updates, delivered to onPurchasesUpdated.
        newBuilder.setListener(this);
        billingClient = newBuilder.build();
        AppLog.debug("BillingManager Starting setup.");
        // Start setup. This is asynchronous and the specified callback
        // will be triggered once setup is complete.
        startConnection(() -> onSetupSuccessful());
    }

    /**
     * Labels a purchase by its first SKU plus its state: 1 is PURCHASED and 2 is PENDING in the
     * library's purchase state values, and any other value is reported as UNSPECIFIED_STATE. Only
     * the first SKU is shown, even for a purchase with several.
     */
    private String describePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            return purchase.getSkus().get(0) + " PURCHASED";
        }
        if (purchase.getPurchaseState() == 2) {
            return purchase.getSkus().get(0) + " PENDING";
        }
        return purchase.getSkus().get(0) + " UNSPECIFIED_STATE";
    }

    /**
     * Consumes the stored purchase whose first SKU equals productId, so the product can be bought
     * again. The outcome is reported to ProductManager.onConsumeFinished with this productId, the
     * token and the response code.
     */
    public void consumePurchase(String productId) {
        // Find the purchase token of the product and consume it only once.
        AppLog.info("BillingManager consumeAsync productId "+productId);
        String purchaseToken = null;
        // First match wins: if several stored purchases share the SKU, only the earliest one's
        // token is used.
        for (Iterator it = this.purchases.iterator(); it.hasNext();) {
            Purchase purchase = (Purchase) it.next();
            AppLog.verbose("BillingManager consumeAsync mPurchase.getSku() "+purchase.getSkus().get(0));
            if ( purchase.getSkus().get(0).equals(productId)) {
                purchaseToken = purchase.getPurchaseToken();
                break;
            }
        }
        // No stored purchase for this product, so nothing is consumed and the progress indicator
        // is not shown.
        if (purchaseToken == null) {
            AppLog.warn("BillingManager consumeAsync purchaseToken null");
            return;
        }
        activity.setProgressVisible(true);
        // The set is created on first use; on later calls a token already present means a consume
        // was already scheduled for it, and the call stops here.
        if (this.consumingTokens == null) {
            this.consumingTokens = new HashSet();
        } else if (this.consumingTokens.contains(purchaseToken)) {
            AppLog.warn("BillingManager consumeAsync Token was already scheduled to be consumed - skipping...");
            return;
        }
        this.consumingTokens.add(purchaseToken);
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                ProductManager.getInstance().onConsumeFinished(
                        productId,
                        purchaseToken,
                        billingResult.getResponseCode());
            }
        };
        // purchaseToken is reassigned in the loop, so it is not effectively final and the lambda
        // needs this copy.
        final String tokenToConsume = purchaseToken;
        // If the client is not connected, runWhenReady reconnects first and the consume runs only
        // if that setup succeeds.
        runWhenReady(() -> consumeToken(tokenToConsume,listener));
    }

    /**
     * Returns -1 until a setup has finished, then the response code of the most recent setup,
     * whether it succeeded or not.
     */
    public int getBillingClientResponseCode() {
        AppLog.info("BillingManager getBillingClientResponseCode mBillingClientResponseCode: "+billingResponseCode);
        return billingResponseCode;
    }

    /**
     * Each call starts a connection with its own listener; the runnable runs only when that setup
     * returns code 0.
     */
    public void startConnection(Runnable run) {
        billingClient.startConnection(new BillingSetupListener(this, run));
    }

    /**
     * Builds the product id list and one BuyProductItem per product; every item starts INVALID
     * with no SKU details.
     */
    private void initProducts() {
        productIds.add(NauticalConstants.TIMING_TAG);
        productIds.add(NauticalConstants.AVERAGE_SPEED_TAG);
        productIds.add(NauticalConstants.ETA_TAG);

        productIds.add(NauticalConstants.WAYPOINT_TAG);
        productIds.add(NauticalConstants.ROUTE_MIX_TAG);
        productIds.add(NauticalConstants.LOXODROME_COLLISION_TAG);
        productIds.add(NauticalConstants.LOXODROME_INTERSECTION_TAG);
        productIds.add(NauticalConstants.LOXODROME_FOLLOW_TAG);

        productIds.add(NauticalConstants.CELESTIAL_NAVIGATION_TAG);
        productIds.add(NauticalConstants.WIND_TAG);
        productIds.add(NauticalConstants.DRIFT_TAG);
        productIds.add(NauticalConstants.AMPLITUDE_TAG);
        productIds.add(NauticalConstants.TIDE_TAG);
        productIds.add(NauticalConstants.MERIDIAN_TRANSIT_TAG);
        productIds.add(NauticalConstants.ABC_TABLES_TAG);
        productIds.add(NauticalConstants.NAUTICAL_ALMANAC_TAG);

        productIds.add(NauticalConstants.CELESTIAL_OBSERVATION_TAG);
        productIds.add(NauticalConstants.COASTAL_NAVIGATION_TAG);
        // productItems is filled in a slightly different order from productIds, and this order is
        // the one that iterating the map yields.
        productItems.put(NauticalConstants.TIMING_TAG, new BuyProductItem(NauticalConstants.TIMING_TAG));
        productItems.put(NauticalConstants.AVERAGE_SPEED_TAG, new BuyProductItem(NauticalConstants.AVERAGE_SPEED_TAG));
        productItems.put(NauticalConstants.ETA_TAG, new BuyProductItem(NauticalConstants.ETA_TAG));

        productItems.put(NauticalConstants.WAYPOINT_TAG, new BuyProductItem(NauticalConstants.WAYPOINT_TAG));
        productItems.put(NauticalConstants.ROUTE_MIX_TAG, new BuyProductItem(NauticalConstants.ROUTE_MIX_TAG));
        productItems.put(NauticalConstants.LOXODROME_COLLISION_TAG, new BuyProductItem(NauticalConstants.LOXODROME_COLLISION_TAG));
        productItems.put(NauticalConstants.LOXODROME_INTERSECTION_TAG, new BuyProductItem(NauticalConstants.LOXODROME_INTERSECTION_TAG));
        productItems.put(NauticalConstants.LOXODROME_FOLLOW_TAG, new BuyProductItem(NauticalConstants.LOXODROME_FOLLOW_TAG));


        productItems.put(NauticalConstants.WIND_TAG, new BuyProductItem(NauticalConstants.WIND_TAG));
        productItems.put(NauticalConstants.DRIFT_TAG, new BuyProductItem(NauticalConstants.DRIFT_TAG));
        productItems.put(NauticalConstants.AMPLITUDE_TAG, new BuyProductItem(NauticalConstants.AMPLITUDE_TAG));
        productItems.put(NauticalConstants.TIDE_TAG, new BuyProductItem(NauticalConstants.TIDE_TAG));
        productItems.put(NauticalConstants.ABC_TABLES_TAG, new BuyProductItem(NauticalConstants.ABC_TABLES_TAG));
        productItems.put(NauticalConstants.NAUTICAL_ALMANAC_TAG, new BuyProductItem(NauticalConstants.NAUTICAL_ALMANAC_TAG));

        productItems.put(NauticalConstants.CELESTIAL_NAVIGATION_TAG, new BuyProductItem(NauticalConstants.CELESTIAL_NAVIGATION_TAG));
        productItems.put(NauticalConstants.MERIDIAN_TRANSIT_TAG, new BuyProductItem(NauticalConstants.MERIDIAN_TRANSIT_TAG));
        productItems.put(NauticalConstants.CELESTIAL_OBSERVATION_TAG, new BuyProductItem(NauticalConstants.CELESTIAL_OBSERVATION_TAG));
        productItems.put(NauticalConstants.COASTAL_NAVIGATION_TAG, new BuyProductItem(NauticalConstants.COASTAL_NAVIGATION_TAG));
    }

    /**
     * Example: with billingReady false, queryPurchases passes queryPurchasesNow here, a new
     * connection starts, and queryPurchasesNow runs from BillingSetupListener once setup returns
     * 0. If setup fails, the runnable is dropped. Calls made while a first setup is still pending
     * each start another connection.
     */
    private void runWhenReady(Runnable run) {
        if (billingReady) {
            run.run();
        } else {
            // Start setup. This is asynchronous and the given runnable
            // will be called once setup completes.
            startConnection(run);
        }
    }

    /**
     * Builds the query for skuList with product type str and hands the client's answer to listener
     * unchanged; the argument order differs from querySkuDetailsAsync.
     */
    private void launchSkuDetailsQuery(List skuList, String str, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder newBuilder = SkuDetailsParams.newBuilder();
        newBuilder.setSkusList(skuList);
        newBuilder.setType(str);

        billingClient.querySkuDetailsAsync(newBuilder.build(), (billingResult, skuDetailsList) -> listener.onSkuDetailsResponse(billingResult, skuDetailsList));
    }

    /**
     * Only a successful query with a client present replaces the purchases list; on failure the
     * list keeps its previous contents.
     */
    private void handleQueryPurchasesResult(Purchase.PurchasesResult queryResult) {
        if (billingClient != null && queryResult.getResponseCode() == 0) {
            AppLog.debug("BillingManager onQueryPurchasesFinished Query inventory was successful. list "+queryResult.getPurchasesList());
            // Update the purchases with the new list of purchases
            purchases.clear();
            // This goes through onPurchasesUpdated, so purchases are acknowledged and a ProductList event
            // is posted just as for live updates.
            onPurchasesUpdated(queryResult.getBillingResult(), queryResult.getPurchasesList());
            return;
        }
        AppLog.warn("BillingManager onQueryPurchasesFinished Billing client was null or result code ("
                + queryResult.getResponseCode() + ") was bad - quitting");
    }

    /**
     * Runs after the constructor's setup succeeds. By then billingReady is true, so queryPurchases
     * runs the query at once.
     */
    private void onSetupSuccessful() {
        AppLog.debug("BillingManager Setup successful. Querying inventory.");
        queryPurchases();
    }


    /**
     * The purchase outcome is not returned here; the client delivers it to onPurchasesUpdated.
     */
    public void launchPurchase(SkuDetails skuDetails) {
        runWhenReady(() -> launchPurchaseFlow(skuDetails));
    }

    private void launchPurchaseFlow(SkuDetails skuDetails) {
        AppLog.debug("BillingManagerLaunching in-app purchase flow. skuDetails "+skuDetails);
        BillingFlowParams.Builder newBuilder = BillingFlowParams.newBuilder();
        newBuilder.setSkuDetails(skuDetails);
        BillingFlowParams build = newBuilder.build();
        // The BillingResult from launchBillingFlow is not checked; success, a user cancel (1) and
        // errors all come back through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, build);
    }

    /**
     * Chain: querySkuDetails, querySkuDetailsInApp, querySkuDetailsAsync, launchSkuDetailsQuery,
     * with readiness checked at two of the steps; when connected, both checks pass straight
     * through. Results go to SkuDetailsCallback and from there to ProductManager.updateSkuDetails.
     */
    public void querySkuDetails() {
        AppLog.info("BillingManager querySkuDetail");
        runWhenReady(() -> querySkuDetailsInApp());
    }

    private void querySkuDetailsInApp() {
        // The ids come from ProductManager, not from this class's productIds list.
        querySkuDetailsAsync("inapp", ProductManager.getInstance().getProductIds(), new SkuDetailsCallback(this));
    }

    /**
     * Public entry point for any SKU query; str is the product type, such as inapp.
     */
    public void querySkuDetailsAsync(String str, List skuList, SkuDetailsResponseListener listener) {
        runWhenReady(() -> launchSkuDetailsQuery(skuList, str, listener));
    }

    public void queryPurchases() {
        runWhenReady(() -> queryPurchasesNow());
    }

    /**
     * This queryPurchases call returns its result directly rather than through a callback, so the
     * result is handled on the calling thread.
     */
    private void queryPurchasesNow() {
        Purchase.PurchasesResult queryResult = billingClient.queryPurchases("inapp");
        if (queryResult.getResponseCode() == 0) {
            AppLog.info("BillingManager queryPurchases ResponseCode: " + queryResult.getResponseCode() + " getPurchasesList().size() : " + queryResult.getPurchasesList().size());
        } else {
            AppLog.warn("BillingManager queryPurchases ResponseCode: " + queryResult.getResponseCode());
        }
        handleQueryPurchasesResult(queryResult);
    }

    /**
     * Receives both live updates from the client and query results from
     * handleQueryPurchasesResult. Code 0 stores each purchase and posts a ProductList event; 1 is
     * a user cancel and is only logged; any other code is logged as a warning and leaves the list
     * untouched.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        AppLog.verbose("BillingManager onPurchasesUpdated() billingResult: " + billingResult+ " purchases "+list);
        if (billingResult.getResponseCode() == 0) {
            // Add all purchased items to the purchases list, then notify them.
            AppLog.verbose("BillingManager onPurchasesUpdated() purchases "+list);

            for(Purchase purchase : (List<Purchase>) list) {
                handlePurchase(purchase);
            }
            // Posted after every purchase has been added, so subscribers see the full list; it is
            // also posted when the update list is empty.
            EventBus.getDefault().post(new ProductList(purchases));
        } else if (billingResult.getResponseCode() == 1) {
            AppLog.info("BillingManager onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            AppLog.warn("BillingManager onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
        }
    }

    /**
     * Every purchase is added to the list whatever its state. Only a completed one (state 1) that
     * is not yet acknowledged gets acknowledged; pending ones (state 2) are stored without
     * acknowledgement.
     */
    private void handlePurchase(Purchase purchase) {
        AppLog.info("BillingManager handlePurchase purchase: " + describePurchase(purchase));
        if (purchase.getPurchaseState() == 1) {
            // Acknowledge the purchase
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder payload = AcknowledgePurchaseParams.newBuilder();
                payload.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams build = payload.build();
                AppLog.info("BillingManager handlePurchase start Acknowledge purchase: " + purchase);
                // Acknowledgement is asynchronous: the purchase is stored below before the result
                // arrives, and onAcknowledgeResult only logs that result.
                billingClient.acknowledgePurchase(build, billingResult -> onAcknowledgeResult(purchase,billingResult));
            } else {
                AppLog.info("BillingManager handlePurchase isAcknowledged purchase: " + describePurchase(purchase));
            }
        }
        purchases.add(purchase);
    }

    private void onAcknowledgeResult(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // Purchase acknowledged
            AppLog.info("BillingManager handlePurchase Acknowledged purchase: " + describePurchase(purchase));
        } else {
            AppLog.warn("BillingManager handlePurchase FAIL Acknowledged purchase: "
                    + describePurchase(purchase));
        }
    }

    /**
     * Builds consume parameters for the token; the result goes to the listener created in
     * consumePurchase.
     */
    private void consumeToken(String purchaseToken, ConsumeResponseListener listener) {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchaseToken);
        ConsumeParams params = consumeParams.build();
        billingClient.consumeAsync(params, listener);
    }
}
