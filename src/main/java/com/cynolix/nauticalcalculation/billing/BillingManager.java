package com.cynolix.nauticalcalculation.billing;

import com.android.billingclient.api.a;
import com.android.billingclient.api.b;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.android.billingclient.api.r;
import com.android.billingclient.api.s;
import com.android.billingclient.api.t;
import com.android.billingclient.api.u;
import com.android.billingclient.api.v;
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

import org.greenrobot.eventbus.f_2;

/**
 * Owns the billing client, the current purchases and the per-product items, and receives purchase
 * updates.
 */
public class BillingManager implements r {

    private final MainActivity activity;
    public static int DEFAULT_RESPONSE_CODE = -1;
    private e_2 billingClient;
    boolean billingReady;
    /**
     * Tokens already sent to consume, created on first use; they are never removed, so each token
     * is consumed at most once for this manager's lifetime.
     */
    private Set consumingTokens;
    private final List purchases = new ArrayList();
    /**
     * LinkedHashMap keeps the insertion order used in initProducts.
     */
    public HashMap productItems = new LinkedHashMap();
    private List productIds = new ArrayList();

    /** Response code returned from initial setup */
    int billingResponseCode = -1;

    public BillingManager(MainActivity mainActivity) {
        AppLog.debug("BillingManager Creating Billing client.");
        // Runs before the client exists, so the product maps are filled before any callback can
        // read them.
        initProducts();
        activity = mainActivity;

        d_2 newBuilder = e_2.d(mainActivity);
        newBuilder.b();
        // Registers this class for purchase updates, delivered to a(k, List).
        newBuilder.c(this);
        billingClient = newBuilder.a();
        AppLog.debug("BillingManager Starting setup.");
        // Start setup. This is asynchronous and the specified callback
        // will be triggered once setup is complete.
        startConnection(() -> onSetupSuccessful());
    }

    private String describePurchase(q purchase) {
        if (purchase.b() == 1) {
            return purchase.e() + " PURCHASED";
        }
        if (purchase.b() == 2) {
            return purchase.e() + " PENDING";
        }
        return purchase.e() + " UNSPECIFIED_STATE";
    }

    /**
     * Looks up the token of the first purchase with this product id and sends it to consume once.
     * It does nothing if the product is not among the current purchases.
     */
    public void consumePurchase(String productId) {
        // Find the purchase token of the product and consume it only once.
        AppLog.info("BillingManager consumeAsync productId "+productId);
        String purchaseToken = null;
        for (Iterator it = this.purchases.iterator(); it.hasNext();) {
            q purchase = (q) it.next();
            AppLog.verbose("BillingManager consumeAsync mPurchase.getSku() "+purchase.e());
            if ( purchase.e().equals(productId)) {
                purchaseToken = purchase.c();
                break;
            }
        }
        if (purchaseToken == null) {
            AppLog.warn("BillingManager consumeAsync purchaseToken null");
            return;
        }
        // Called only once a token is found, before the duplicate check, so it also runs for a
        // skipped repeat.
        activity.z0(true);
        if (this.consumingTokens == null) {
            this.consumingTokens = new HashSet();
        } else if (this.consumingTokens.contains(purchaseToken)) {
            AppLog.warn("BillingManager consumeAsync Token was already scheduled to be consumed - skipping...");
            return;
        }
        this.consumingTokens.add(purchaseToken);
        n listener = new n() {
            @Override
            public void a(k billingResult, String purchaseToken) {
                ProductManager.getInstance().onConsumeFinished(
                        productId,
                        purchaseToken,
                        billingResult.a());
            }
        };
        // Captures the token in a final local so the lambda can use it.
        final String tokenToConsume = purchaseToken;
        runWhenReady(() -> consumeToken(tokenToConsume,listener));
    }

    public int getBillingClientResponseCode() {
        AppLog.info("BillingManager getBillingClientResponseCode mBillingClientResponseCode: "+billingResponseCode);
        return billingResponseCode;
    }

    public void startConnection(Runnable run) {
        // Each call registers a new listener bound to the given runnable; null is allowed and only
        // updates state.
        billingClient.g(new BillingSetupListener(this, run));
    }

    /**
     * productIds and productItems list the same tags, but in a different order.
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
     * Runs now if connected, otherwise after a successful reconnect. If setup fails, the runnable
     * is dropped.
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

    private void launchSkuDetailsQuery(List skuList, String str, v listener) {
        t newBuilder = u.c();
        newBuilder.b(skuList);
        newBuilder.c(str);

        billingClient.f(newBuilder.a(), (billingResult, skuDetailsList) -> listener.a(billingResult, skuDetailsList));
    }

    private void handleQueryPurchasesResult(p queryResult) {
        // On success, the stored purchases are replaced, not merged, by calling the update handler
        // with the query's result and list.
        if (billingClient != null && queryResult.c() == 0) {
            AppLog.debug("BillingManager onQueryPurchasesFinished Query inventory was successful. list "+queryResult.b());
            // Update the purchases with the new list of purchases
            purchases.clear();
            // This goes through a(k, List), so purchases are acknowledged and a ProductList event
            // is posted just as for live updates.
            a(queryResult.a(), queryResult.b());
            return;
        }
        AppLog.warn("BillingManager onQueryPurchasesFinished Billing client was null or result code ("
                + queryResult.c() + ") was bad - quitting");
    }

    /**
     * After the first connection, loads existing purchases so ownership is known before any new
     * purchase.
     */
    private void onSetupSuccessful() {
        AppLog.debug("BillingManager Setup successful. Querying inventory.");
        queryPurchases();
    }


    public void launchPurchase(s skuDetails) {
        runWhenReady(() -> launchPurchaseFlow(skuDetails));
    }

    private void launchPurchaseFlow(s skuDetails) {
        AppLog.debug("BillingManagerLaunching in-app purchase flow. skuDetails "+skuDetails);
        h newBuilder = i.e();
        newBuilder.b(skuDetails);
        i build = newBuilder.a();
        billingClient.c(activity, build);
    }

    public void querySkuDetails() {
        AppLog.info("BillingManager querySkuDetail");
        runWhenReady(() -> querySkuDetailsInApp());
    }

    private void querySkuDetailsInApp() {
        querySkuDetailsAsync("inapp", ProductManager.getInstance().getProductIds(), new SkuDetailsCallback(this));
    }

    /**
     * The query runs only after the connection is ready; the listener gets the raw result,
     * including errors.
     */
    public void querySkuDetailsAsync(String str, List skuList, v listener) {
        runWhenReady(() -> launchSkuDetailsQuery(skuList, str, listener));
    }

    public void queryPurchases() {
        runWhenReady(() -> queryPurchasesNow());
    }

    private void queryPurchasesNow() {
        // Synchronous query of in-app purchases on the calling thread.
        p queryResult = billingClient.e("inapp");
        if (queryResult.c() == 0) {
            AppLog.info("BillingManager queryPurchases ResponseCode: " + queryResult.c() + " getPurchasesList().size() : " + queryResult.b().size());
        } else {
            AppLog.warn("BillingManager queryPurchases ResponseCode: " + queryResult.c());
        }
        handleQueryPurchasesResult(queryResult);
    }

    @Override
    public void a(k billingResult, List list) {
        AppLog.verbose("BillingManager onPurchasesUpdated() billingResult: " + billingResult+ " purchases "+list);
        if (billingResult.a() == 0) {
            // Add all purchased items to the purchases list, then notify them.
            AppLog.verbose("BillingManager onPurchasesUpdated() purchases "+list);

            for(q purchase : (List<q>) list) {
                handlePurchase(purchase);
            }
            f_2.c().k(new ProductList(purchases));
        } else if (billingResult.a() == 1) {
            AppLog.info("BillingManager onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            AppLog.warn("BillingManager onPurchasesUpdated() got unknown resultCode: " + billingResult.a());
        }
    }

    /**
     * Purchases in state 1 that are not yet acknowledged get an acknowledge request. Every
     * purchase, whatever its state, is added to the list.
     */
    private void handlePurchase(q purchase) {
        AppLog.info("BillingManager handlePurchase purchase: " + describePurchase(purchase));
        if (purchase.b() == 1) {
            // Acknowledge the purchase
            if (!purchase.f()) {
                a payload = b.b();
                payload.b(purchase.c());
                b build = payload.a();
                AppLog.info("BillingManager handlePurchase start Acknowledge purchase: " + purchase);
                billingClient.a(build, billingResult -> onAcknowledgeResult(purchase,billingResult));
            } else {
                AppLog.info("BillingManager handlePurchase isAcknowledged purchase: " + describePurchase(purchase));
            }
        }
        // No duplicate check here; duplicates are avoided only because the query path clears the
        // list first.
        purchases.add(purchase);
    }

    /**
     * Only logs the outcome; a failed acknowledge is not retried here.
     */
    private void onAcknowledgeResult(q purchase, k billingResult) {
        if (billingResult.a() == 0) {
            // Purchase acknowledged
            AppLog.info("BillingManager handlePurchase Acknowledged purchase: " + describePurchase(purchase));
        } else {
            AppLog.warn("BillingManager handlePurchase FAIL Acknowledged purchase: "
                    + describePurchase(purchase));
        }
    }

    /**
     * The listener gets the result and token when the consume finishes.
     */
    private void consumeToken(String purchaseToken, n listener) {
        l consumeParams = m.b();
        consumeParams.b(purchaseToken);
        m params = consumeParams.a();
        billingClient.b(params, listener);
    }
}
