/*
 * Finishes hiding a CelestialNavigationObservationView once its animation ends. The view is set to
 * GONE, then an AstroObservedDataChangedEvent with a null observation and the view's index goes
 * out on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;
import android.view.animation.Animation;

import com.cynolix.nauticalcalculationlib.data.event.AstroObservedDataChangedEvent;

import org.greenrobot.eventbus.EventBus;

class CelestialViewHideListener implements Animation.AnimationListener {
    final CelestialNavigationObservationView view;

    CelestialViewHideListener(CelestialNavigationObservationView celestialObservationView) {
        view = celestialObservationView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // The event is sent only at the end of the animation; the start and repeat callbacks do
        // nothing.
        EventBus.getDefault().post(new AstroObservedDataChangedEvent(null, view.index, false, false));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
