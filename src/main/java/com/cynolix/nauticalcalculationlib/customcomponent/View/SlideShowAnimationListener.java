/*
 * Makes a CelestialBodyView's fields layout VISIBLE and invalidates the owner as the slide-in
 * starts, so the content is shown while it animates in. The end and repeat callbacks do nothing.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;
import android.view.animation.Animation;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class SlideShowAnimationListener implements Animation.AnimationListener {
    final CelestialBodyView owner;

    SlideShowAnimationListener(CelestialBodyView celestialBodyView) {
        super();
        owner=celestialBodyView;
    }
    public void onAnimationEnd(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        AppLog.debug(owner.logTag + " slideShow start ");
        owner.fieldsLayout.setVisibility(View.VISIBLE);
        owner.invalidate();
    }
}
