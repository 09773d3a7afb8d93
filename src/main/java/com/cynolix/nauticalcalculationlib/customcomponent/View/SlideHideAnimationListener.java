/*
 * Completes the slide-out of a CelestialBodyView's fields. The layout is set to GONE only when the
 * animation ends, so it stays visible while sliding, and then the owner is redrawn.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;
import android.view.animation.Animation;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class SlideHideAnimationListener implements Animation.AnimationListener {
    final CelestialBodyView owner;

    SlideHideAnimationListener(CelestialBodyView celestialBodyView) {
        super();
        owner = celestialBodyView;
    }
    public void onAnimationEnd(Animation animation)
    {
        owner.fieldsLayout.setVisibility(View.GONE);
        owner.invalidate();
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        AppLog.debug(owner.logTag + " slideHide start ");
    }
}
