/*
 * Ad listener that acts only on a successful load.
 */
package com.cynolix.nauticalcalculation;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener
{
    final MainActivity activity;

    AdLoadListener(
            MainActivity activity)

    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded()
    {
        // The flag guards the refresh, so only the first loaded ad calls refreshFeature; later
        // loads change nothing.
        if (!activity.featureAdsEnabled)
        {
            activity.featureAdsEnabled = true;
            activity.refreshFeature();
        }
    }

    @Override
    public void onAdClosed()
    {
    }

    @Override
    public void onAdOpened()
    {
    }
}
