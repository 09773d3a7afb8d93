// Stand-in for Google Mobile Ads (not served in a fitting version): a plain View that loads no ad and reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad service is present, so every load ends in a "no fill" failure. */
    public void loadAd(AdRequest adRequest) {
        // Reported synchronously here, unlike the real AdView's later callback. A missing ad size
        // or unit id is not checked, where the real one throws.
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                    "No ad service for " + adUnitId, MobileAds.ERROR_DOMAIN));
        }
    }

    /** Like the real view, it takes no room while no ad is loaded (and none ever loads here). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
