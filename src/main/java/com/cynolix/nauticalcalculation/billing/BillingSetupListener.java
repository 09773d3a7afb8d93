/*
 * Receives the outcome of one BillingClient connection attempt for a BillingManager and carries an
 * optional runnable to run on success. Success marks the manager ready and runs the runnable.
 * Every outcome records the response code on the manager and posts a
 * BillingClientSetupFinishedEvent, so subscribers hear about failed setups too.
 */
package com.cynolix.nauticalcalculation.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.cynolix.nauticalcalculation.products.BillingClientSetupFinishedEvent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    final Runnable callback;

    BillingSetupListener(BillingManager manager, Runnable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        AppLog.debug("BillingManager onBillingSetupFinished Setup finished. Response code: "
                + billingResult.getResponseCode());

        if (billingResult.getResponseCode() == 0) {
            // Set before the callback runs, so runWhenReady calls made inside the callback run at
            // once instead of starting yet another connection.
            manager.billingReady = true;
            if (callback != null) {
                callback.run();
            }
        }
        manager.billingResponseCode = billingResult.getResponseCode();

        AppLog.info("BillingManager onBillingSetupFinished mBillingClientResponseCode: "
                + manager.billingResponseCode);

        EventBus.getDefault().post(new BillingClientSetupFinishedEvent());
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next runWhenReady call then starts a new connection.
        manager.billingReady = false;
    }
}
