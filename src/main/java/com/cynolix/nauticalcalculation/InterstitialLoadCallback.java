/*
 * Receives the result of an interstitial load. A loaded ad is stored on the activity with a
 * FullScreenCallback attached; a failure clears the stored ad and logs the error.
 */
package com.cynolix.nauticalcalculation;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
    final MainActivity activity;

    InterstitialLoadCallback(
            MainActivity activity)
    {

        this.activity = activity;
    }

    public void onInterstitialLoaded(InterstitialAd interstitialAd)
    {

        // The onAdLoaded override routes here, so this is the one place where a loaded ad is kept
        // and given its full-screen callback.
        activity.interstitialAd = interstitialAd;
        AppLog.info(MainActivity.TAG2 + " onAdLoaded");
        interstitialAd.setFullScreenContentCallback(
                new FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(
            LoadAdError loadAdError)
    {

        AppLog.debug(MainActivity.TAG2 + loadAdError.getMessage());
        activity.interstitialAd = null;
        // Locale.US keeps the number formatting independent of the device locale, so these log
        // lines read the same on every device.
        String error =
                String.format(
                        java.util.Locale.US,
                        " onAdFailedToLoad domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(),
                        loadAdError.getCode(),
                        loadAdError.getMessage());
        AppLog.debug(MainActivity.TAG2 + error + ".");
    }

    @Override
    public void onAdLoaded(InterstitialAd ad)
    {
        onInterstitialLoaded(ad);
    }
}
