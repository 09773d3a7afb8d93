/*
 * Keeps one in-memory registry of the app's in-app products, keyed by product id, and tracks each
 * product's store details, display text and purchase status. initialize must run first, because it
 * fills the map with the fixed feature ids and attaches titles and descriptions from string
 * arrays; until then every lookup misses and getPurchaseStatus returns INVALID. Billing results
 * then arrive through updateSkuDetails, updatePurchases and onConsumeFinished, which change the
 * items and post events on the default EventBus so listeners can refresh. Readers get new lists of
 * the keys and values rather than the live map.
 */
package com.cynolix.nauticalcalculation.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.R;
import com.cynolix.nauticalcalculation.buy.BuyProductItem;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculation.products.ConsumeFinishedEvent;
import com.cynolix.nauticalcalculation.products.SkuDetailEvent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ProductManager {

    private static String TAG = "ProductManager";
    private static ProductManager instance;
    /**
     * A LinkedHashMap keeps insertion order, so iteration here, getSavedData's output and
     * getProductItems' order all follow the put order in initialize.
     */
    private HashMap<String, BuyProductItem> productItems = new LinkedHashMap<>();
    /**
     * Refreshed only as a side effect of getSavedData, so isAnyBuyed reports the result of the
     * last such call, not the current statuses.
     */
    private boolean anyBuyed = false;

    public static ProductManager getInstance() {
        if (instance == null) {
            instance = new ProductManager();
        }
        return instance;
    }

    private synchronized BuyProductItem findProductItem(String productId) {
        return productItems.get(productId);
    }

    synchronized void updateSkuDetails(List<SkuDetails> skuDetails) {

        AppLog.info(TAG + " alignDetail ");

        // Only registered ids are visited, so SkuDetails whose SKU matches no registered item are
        // ignored.
        Set<String> skuids = productItems.keySet();
        for (String skuid : skuids) {
            AppLog.info(TAG + " alignDetail skuid " + skuid);
            BuyProductItem item = productItems.get(skuid);
            if (item == null) {
                AppLog.warn(TAG + " alignDetail item null for  " + skuid);
                return;
            }
            // If several details share the same SKU, the last one wins; an item with no match
            // keeps whatever skuDetails it had before, possibly null.
            for (SkuDetails detail : skuDetails) {
                if (item.productId.equals(detail.getSku())) {
                    item.skuDetails = detail;
                }
            }
            if (item.skuDetails == null) {
                AppLog.warn(TAG + " alignDetail item.skuDetails null for  " + skuid);
            }
            AppLog.verbose(TAG + " alignDetail item " + item);
        }
        // Posted once after the whole pass, so listeners can re-read the details through
        // getSkuDetails.
        EventBus.getDefault().post(new SkuDetailEvent());
    }


    public synchronized PurchaseStatus getPurchaseStatus(String productId) {
        BuyProductItem productItem = findProductItem(productId);
        AppLog.verbose(TAG + " getFeaturePurchasedStatus productItem: " + productItem);
        // Unknown ids, including any queried before initialize, report INVALID rather than
        // NOT_BUYED.
        if (productItem == null) {
            return PurchaseStatus.INVALID;
        }
        return productItem.buyStatus;
    }

    public synchronized List getProductIds() {
        return new ArrayList<>(productItems.keySet());
    }

    public synchronized List<BuyProductItem> getProductItems() {
        return new ArrayList<>(ProductManager.getInstance().productItems.values());
    }




    /**
     * Builds a comma-separated list of BUYED product ids in map order. For example, with A BUYED,
     * B NOT_BUYED and C BUYED, the loop gives "A,C," and the trailing comma is then cut, leaving
     * "A,C". With nothing bought it returns an empty string and leaves anyBuyed false.
     */
    public synchronized String getSavedData() {
        String data = "";
        anyBuyed = false;
        for (String key : productItems.keySet()) {
            BuyProductItem productItem = productItems.get(key);
            if (productItem == null) {
                continue;
            }
            if (productItem.buyStatus == PurchaseStatus.BUYED) {
                data = data + key + ",";
                anyBuyed = true;
            }
        }
        // This guard keeps substring from running on an empty string, where length - 1 would be
        // -1.
        if (!data.isEmpty()) {
            data = data.substring(0, data.length() - 1);
        }
        AppLog.verbose(TAG + " getSavedData data: " + data);
        return data;
    }

    public synchronized SkuDetails getSkuDetails(String productId) {

        BuyProductItem productItem = findProductItem(productId);
        if (productItem == null) {
            return null;
        }
        return productItem.skuDetails;
    }

    /**
     * Calling this again re-puts every key with a fresh BuyProductItem, which drops any status or
     * details set earlier.
     */
    public synchronized void initialize(MainActivity initActivity) {

        AppLog.info(TAG + " initialize ");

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

        String[] billingValues = initActivity.getResources().getStringArray(R.array.billing_value);
        String[] billingDetailTitle = initActivity.getResources().getStringArray(R.array.billing_detail_title);
        String[] billingDetailDescription = initActivity.getResources().getStringArray(R.array.billing_detail_description);
        AppLog.debug(TAG + " initialize billingValues.length  " + billingValues.length);

        // billing_value supplies the product ids, and the title and description arrays are read at
        // the same index. Those arrays must therefore be at least as long and in the same order.
        // Ids with no registered item are logged and skipped.
        for (int i = 0; i < billingValues.length; i++) {
            String skuid = billingValues[i];
            AppLog.debug(TAG + " initialize skuid " + skuid);
            BuyProductItem item = productItems.get(skuid);
            if (item == null) {
                AppLog.warn(TAG + " initialize item null for  " + skuid);
                continue;
            }

            item.setTitle(billingDetailTitle[i]);
            item.setDescription(billingDetailDescription[i]);
        }
    }

    /**
     * A result of 0 marks the product NOT_BUYED so it can be bought again; any other code leaves
     * its status unchanged. The event is posted in both cases so waiting code can finish its flow.
     */
    public void onConsumeFinished(String productId, String purchaseToken, int result) {
        AppLog.verbose(TAG + " onConsumeFinished finished. productId: " + productId + ", result: " + result);
        // 0 = billing response OK
        if (result == 0) {
            AppLog.verbose(TAG + " onConsumeFinished successful. productId " + productId);
            setPurchaseStatus(productId, PurchaseStatus.NOT_BUYED);
        }
        else {
            AppLog.warn(TAG + " onConsumeFinished productId " + productId + " Error " + result);
        }
        AppLog.verbose(TAG + " onConsumeFinished End productId " + productId + " consumption flow");
        EventBus.getDefault().post(new ConsumeFinishedEvent());
    }


    public synchronized boolean isAnyBuyed() {
        return anyBuyed;
    }

    public synchronized void setPurchaseStatus(String productId, PurchaseStatus buyStatus) {
        AppLog.verbose(TAG + " setFeaturePurchasedStatus productId: " + productId + ", buyStatus: " + buyStatus);
        BuyProductItem productItem = findProductItem(productId);
        if (productItem != null) {
            productItem.buyStatus = buyStatus;
        }
        else {
            AppLog.warn(TAG + " setFeaturePurchasedStatus productId: " + productId + ", productItem null ");
        }
    }

    /**
     * Treats the list as the complete current set of purchases. Each listed product first takes
     * the status of its purchase state, and then every registered id absent from the list is reset
     * to NOT_BUYED. Purchases are matched by their first SKU only. Example: with A purchased and B
     * pending in the list, and A, B, C registered, the result is A BUYED, B PENDING and C
     * NOT_BUYED. A listed purchase in any other state still counts as found, so its item keeps its
     * previous status.
     */
    public synchronized void updatePurchases(List<Purchase> purchasedList) {
        for(Purchase purchase : purchasedList){
            AppLog.verbose(TAG + " setFeaturePurchasedStatus  purchase " + purchase);
            // purchase state: 1 = purchased, 2 = pending
            if (purchase.getPurchaseState() == 1) {
                ProductManager.getInstance().setPurchaseStatus(purchase.getSkus().get(0), PurchaseStatus.BUYED);
            } else if (purchase.getPurchaseState() == 2) {
                ProductManager.getInstance().setPurchaseStatus(purchase.getSkus().get(0), PurchaseStatus.PENDING);
            }
        }
        //Set status NOT_BUYED for all not listed status
        Set<String> productsId = productItems.keySet();
        for (String productId : productsId) {
            boolean found = false;
            for(Purchase purchase : purchasedList){
                if (purchase.getSkus().get(0).equals(productId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                BuyProductItem productItem = findProductItem(productId);
                if (productItem != null) {
                    productItem.buyStatus = PurchaseStatus.NOT_BUYED;
                    AppLog.info(TAG + " setFeaturePurchasedStatus productId: " + productId + " NOT_BUYED");
                }
                else {
                    AppLog.warn(TAG + " setFeaturePurchasedStatus productId: " + productId + ", productItem null ");
                }
            }
        }
    }
}
