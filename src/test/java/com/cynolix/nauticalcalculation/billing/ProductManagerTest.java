/*
 * Exercises the shared ProductManager's product table: how many product tags it knows, status
 * lookups, statuses set by hand and statuses derived from billing Purchase objects. getSavedData
 * is checked each time and lists only bought tags. Every test first initializes the shared
 * instance with a freshly built activity.
 */
package com.cynolix.nauticalcalculation.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.Purchase;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductManagerTest {

    /**
     * Initialization and retrieval both go through getInstance, so each test works on the one
     * shared manager.
     */
    private ProductManager initialized() {
        ProductManager.getInstance().initialize(Robolectric.buildActivity(MainActivity.class).get());
        return ProductManager.getInstance();
    }

    /** The 18 product tags are known; an unknown tag is INVALID. */
    @Test
    public void knowsTheEighteenProducts() {
        ProductManager manager = initialized();
        assertEquals(18, manager.getProductIds().size());
        assertEquals(PurchaseStatus.INVALID, manager.getPurchaseStatus("nc_unknown"));
    }

    /** Only a product the test marks bought is reported bought and saved. */
    @Test
    public void productMarkedBoughtIsReportedBought() {
        ProductManager manager = initialized();
        manager.setPurchaseStatus("nc_wind", PurchaseStatus.BUYED);

        assertEquals(PurchaseStatus.BUYED, manager.getPurchaseStatus("nc_wind"));
        assertEquals(PurchaseStatus.INVALID, manager.getPurchaseStatus("nc_tide"));
        // The saved data holds only bought tags: nc_wind appears, nc_tide, which is still INVALID,
        // does not.
        assertEquals("nc_wind", manager.getSavedData());
        assertTrue(manager.isAnyBuyed());
    }

    /** Purchase state 1 gives BUYED, 2 gives PENDING, an unlisted product NOT_BUYED. */
    @Test
    public void purchasesSetTheStatusOfEachProduct() throws Exception {
        ProductManager manager = initialized();
        // In the purchase JSON, purchaseState 0 is PURCHASED (1) and 4 is PENDING (2).
        Purchase bought = new Purchase("{\"productId\":\"nc_drift\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}", "");
        Purchase pending = new Purchase("{\"productId\":\"nc_tide\",\"purchaseState\":4,\"purchaseToken\":\"t2\"}", "");
        // After the update, a product missing from the list, such as nc_wind, reads NOT_BUYED
        // instead of INVALID, and the pending nc_tide is kept out of the saved data.
        manager.updatePurchases(Arrays.asList(bought, pending));

        assertEquals(PurchaseStatus.BUYED, manager.getPurchaseStatus("nc_drift"));
        assertEquals(PurchaseStatus.PENDING, manager.getPurchaseStatus("nc_tide"));
        assertEquals(PurchaseStatus.NOT_BUYED, manager.getPurchaseStatus("nc_wind"));
        assertEquals("nc_drift", manager.getSavedData());
    }
}
