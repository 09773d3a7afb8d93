/*
 * Checks the billing path when no Play billing service exists under Robolectric. A BillingManager
 * queries purchases and is expected to report BILLING_UNAVAILABLE. Afterwards no product may be
 * marked bought and the saved data must be empty.
 */
package com.cynolix.nauticalcalculation.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.buy.BuyProductItem;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {

    /** Without a Play Store billing service the setup answers "unavailable" and nothing is bought. */
    @Test
    public void billingIsUnavailableAndNothingIsBought() {
        // get() without setup() returns the activity without running it through its lifecycle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // ProductManager is a shared singleton that is initialized with the activity here, and the
        // product list checked below comes from that initialization.
        ProductManager.getInstance().initialize(activity);
        BillingManager billingManager = new BillingManager(activity);
        billingManager.queryPurchases();

        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                billingManager.getBillingClientResponseCode());
        for (Object item : ProductManager.getInstance().getProductItems()) {
            assertNotEquals(PurchaseStatus.BUYED, ((BuyProductItem) item).buyStatus);
        }
        assertEquals("", ProductManager.getInstance().getSavedData());
    }
}
