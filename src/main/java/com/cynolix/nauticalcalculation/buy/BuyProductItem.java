/*
 * Holds one product's display data and purchase status for the buy list, preferring the store's
 * SkuDetails over a locally set title and description once details are attached.
 */
package com.cynolix.nauticalcalculation.buy;

import com.android.billingclient.api.SkuDetails;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;

public class BuyProductItem {
    public String productId;
    public PurchaseStatus buyStatus;
    public SkuDetails skuDetails;

    private String title;
    private String description;

    /**
     * Starts INVALID with no SKU details, so its row shows the invalid label and an empty price
     * until status and details are set.
     */
    public BuyProductItem(String id) {
        productId = id;
        buyStatus = PurchaseStatus.INVALID;
        skuDetails = null;
    }

    public String getDescription() {
        if (skuDetails == null) {
            return description;
        }
        return skuDetails.getDescription();
    }

    /**
     * Ignored once skuDetails is set, unlike setTitle, which always stores its value.
     */
    public void setDescription(String str) {
        if (skuDetails == null) {
            description = str;
        }
    }
    /**
     * The empty string marks a missing price; ProductViewHolder disables the buy button when it
     * sees it.
     */
    public String getPrice() {
        if (skuDetails == null) {
            return "";
        }
        return skuDetails.getPrice();
    }

    public String getTitle() {
        if (skuDetails == null) {
            return title;
        }
        return skuDetails.getTitle();
    }

    public void setTitle(String str) {
        title = str;
    }

    @Override
    public String toString() {
        return "BuyProductItem{"
                + ", productId='" + productId + '\''
                + ", buyStatus=" + buyStatus
                + ", skuDetails=" + skuDetails
                + ", title=" + title
                + ", description=" + description
                + '}';
    }
}
