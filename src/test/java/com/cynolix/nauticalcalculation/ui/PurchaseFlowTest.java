/*
 * Drives the purchase flow through the real UI under Robolectric. Play billing is absent, so every
 * purchase attempt ends in the billing-unavailable snackbar. The helpers find a dialog fragment's
 * AlertDialog by tag, count the open dialog fragments and read the activity's snackbar text. The
 * tests cover the drawer's product list, a locked field that leads to its product, and a purchase
 * answer passed to the billing manager that unlocks Route and hides the banner.
 */
package com.cynolix.nauticalcalculation.ui;

import static com.cynolix.nauticalcalculation.AppTestSupport.idle;
import static com.cynolix.nauticalcalculation.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.R;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.FeatureListFragment;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Buying a feature and the banner, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

    /**
     * Returns null when no fragment carries the tag, which lets a test assert that a dialog did
     * not appear; the cast expects an androidx AlertDialog.
     */
    private static AlertDialog dialog(MainActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /**
     * Counting every DialogFragment gives a before-and-after difference, so a test can show that a
     * click opened exactly one new dialog without naming it.
     */
    private static long dialogCount(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count();
    }

    /**
     * Fails with "no message shown" while the activity's snackbar field is null; otherwise returns
     * the text of the view with the material snackbar_text id.
     */
    private static String snackbarText(MainActivity activity) {
        assertNotNull("no message shown", activity.snackbar);
        return ((TextView) activity.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Drawer "buy feature": 18 products; Buy, "continue buy feature": billing answers "unavailable". */
    @Test
    public void buyFeatureRunsThePurchaseToTheBillingAnswer() {
        MainActivity activity = AppTestSupport.start();
        ((NavigationView) activity.findViewById(IdRes.nav_view)).getMenu().performIdentifierAction(IdRes.nav_buy_feature, 0);
        idle();
        ProductFragment products = (ProductFragment) shown(activity);
        RecyclerView list = products.getView().findViewById(R.id.featureListView);
        // The adapter lists all 18 products, the same count ProductManager knows.
        assertEquals(18, list.getAdapter().getItemCount());
        dialog(activity, "ProVersionInstalledDialogFragment").dismiss(); // the drawer path advises the Pro app first
        idle();

        // Calls buyProduct directly with nc_wind instead of clicking a row; the Pro-version advice
        // appears again, and its neutral button carries on with the purchase.
        new ProductListenerImpl(products).buyProduct("nc_wind", 0);
        idle();
        AlertDialog advice = dialog(activity, "ProVersionInstalledDialogFragment");
        assertEquals(activity.getString(R.string.continue_buy_feature), advice.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        advice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        // The log line proves the flow reached startPurchaseFeature for nc_wind, and the snackbar
        // then shows the unavailable error because no billing service answers.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("ProductFragment startPurchaseFeature nc_wind")));
        assertEquals(activity.getString(R.string.error_billing_unavailable), snackbarText(activity));
    }

    /** A locked field of an unbought screen asks to buy; OK opens that product's purchase. */
    @Test
    public void lockedFieldLeadsToThePurchaseOfItsProduct() {
        MainActivity activity = AppTestSupport.start();
        FeatureFragment route = AppTestSupport.open(activity, FragmentType.Route);
        CustomEditableView speed = route.getView().findViewById(IdRes.averageSpeedV);
        // Taken before the click so that the check afterwards can count the single dialog the
        // click opens.
        long dialogs = dialogCount(activity);
        speed.findViewById(IdRes.customEditTextViewField).performClick();
        idle();

        assertEquals(dialogs + 1, dialogCount(activity)); // the purchase question, no editor
        AlertDialog ask = dialog(activity, "ProductNotPurchasedDialogFragment");
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(shown(activity) instanceof ProductFragment);
        // The product screen opens with PRODUCT_ID set to the Route tag from ModeMapper, so the
        // purchase targets the product of the locked screen.
        assertEquals(ModeMapper.tagFor(FragmentType.Route), shown(activity).getArguments().getString("PRODUCT_ID"));
        assertEquals(activity.getString(R.string.error_billing_unavailable), snackbarText(activity));
    }

    /** A purchase answer for Route unlocks the open Route screen, hides the home list's banner, drops the demo values. */
    @Test
    public void boughtProductUnlocksItsScreenAndHidesTheBanner() throws Exception {
        MainActivity activity = AppTestSupport.start();
        // The banner layout starts visible while nothing is bought.
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.adviewLayout).getVisibility());
        FeatureFragment route = AppTestSupport.open(activity, FragmentType.Route);
        CustomEditableView speed = route.getView().findViewById(IdRes.averageSpeedV);
        assertEquals("7.7", speed.getValue()); // demo value

        // The test's own purchase answer (purchaseState 0 = PURCHASED), as Play would deliver it.
        Purchase bought = new Purchase("{\"productId\":\"" + ModeMapper.tagFor(FragmentType.Route)
                + "\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":true}", "");
        // An OK result with the bought purchase goes straight into onPurchasesUpdated; waitUntil
        // then blocks until the open Route screen's loading flag clears.
        activity.getBillingManager().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Arrays.asList(bought));
        AppTestSupport.waitUntil(() -> !route.loading);

        assertTrue(route.isBuyed());
        long dialogs = dialogCount(activity);
        speed.findViewById(IdRes.customEditTextViewField).performClick();
        idle();
        assertNull(dialog(activity, "ProductNotPurchasedDialogFragment"));
        assertEquals(dialogs + 1, dialogCount(activity)); // its editor

        // Back on the list, the banner layout is now GONE, and a freshly opened Route screen no
        // longer shows the demo speed 7.7.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertTrue(shown(activity) instanceof FeatureListFragment);
        assertEquals(View.GONE, activity.findViewById(IdRes.adviewLayout).getVisibility());
        FeatureFragment reopened = AppTestSupport.open(activity, FragmentType.Route);
        assertNotEquals("7.7", ((CustomEditableView) reopened.getView().findViewById(IdRes.averageSpeedV)).getValue());
    }
}
