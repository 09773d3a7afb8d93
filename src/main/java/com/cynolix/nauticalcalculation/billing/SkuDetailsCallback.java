/*
 * Hands SKU details from a query to ProductManager.updateSkuDetails, but only when the response
 * code is 0 and the list holds at least one entry. A failed query is logged; a successful query
 * with a null or empty list is ignored without a log.
 */
package com.cynolix.nauticalcalculation.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.List;

class SkuDetailsCallback implements SkuDetailsResponseListener {

    SkuDetailsCallback(BillingManager manager) {
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() != 0) {
            AppLog.warn("BillingManager onSkuDetailsResponse Unsuccessful query for type:."
                    + " Error code: " + billingResult);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            AppLog.info("BillingManager onSkuDetailsResponse alignDetail");
            ProductManager.getInstance().updateSkuDetails(skuDetailsList);
        }
    }
}
