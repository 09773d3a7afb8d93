package com.cynolix.nauticalcalculation.billing;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.k;
import com.cynolix.nauticalcalculation.products.BillingSetupEvent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.f_2;

/**
 * Receives the billing connection result, runs the pending action only on success, and always
 * records the response code and posts a setup event.
 */
class BillingSetupListener implements g_2 {
    final BillingManager manager;
    final Runnable callback;

    BillingSetupListener(BillingManager manager, Runnable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(k billingResult) {
        AppLog.debug("BillingManager onBillingSetupFinished Setup finished. Response code: "
                + billingResult.a());

        if (billingResult.a() == 0) {
            // Set before the callback runs, so a runWhenReady inside it runs at once instead of
            // reconnecting.
            manager.billingReady = true;
            if (callback != null) {
                callback.run();
            }
        }
        manager.billingResponseCode = billingResult.a();

        AppLog.info("BillingManager onBillingSetupFinished mBillingClientResponseCode: "
                + manager.billingResponseCode);

        f_2.c().k(new BillingSetupEvent());
    }

    @Override
    public void b() {
        // On disconnect, the next runWhenReady call starts a new connection.
        manager.billingReady = false;
    }
}
