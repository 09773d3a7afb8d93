/*
 * Full-screen content callback for a loaded interstitial. It reaches the activity through the
 * owning load callback and drops the activity's ad reference once the ad is finished with.
 */
package com.cynolix.nauticalcalculation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class FullScreenCallback extends FullScreenContentCallback
{
    final InterstitialLoadCallback owner;

    FullScreenCallback(
            InterstitialLoadCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        // Clearing the reference after a dismissal or a failed show leaves the activity with no ad
        // to show until another one loads.
        owner.activity.interstitialAd = null;
        AppLog.debug(MainActivity.TAG2 + " FullScreenContentCallback The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(
            AdError adError)
    {
        owner.activity.interstitialAd = null;
        AppLog.debug(MainActivity.TAG2 + " FullScreenContentCallback The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        AppLog.debug(MainActivity.TAG2 + " FullScreenContentCallback The ad was shown.");
    }
}
