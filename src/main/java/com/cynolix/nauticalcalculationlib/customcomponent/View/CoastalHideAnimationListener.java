/*
 * Runs when an animation on a CoastalDetectionView ends: it sets the view GONE and posts an
 * ObservationWrapper with null data and the view's index, so subscribers get an empty payload for
 * that slot.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;
import android.view.animation.Animation;

import com.cynolix.nauticalcalculationlib.data.event.ObservationWrapper;

import org.greenrobot.eventbus.EventBus;

class CoastalHideAnimationListener implements Animation.AnimationListener {
    final CoastalDetectionView detectionView;

    CoastalHideAnimationListener(CoastalDetectionView detectionView) {
        this.detectionView = detectionView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        detectionView.setVisibility(View.GONE);
        EventBus.getDefault().post(new ObservationWrapper(null, detectionView.index));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
