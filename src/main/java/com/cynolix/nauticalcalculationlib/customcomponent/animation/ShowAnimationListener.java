/*
 * Starts a ScaleAnimationGroup's show animation by making every view VISIBLE. It then calls
 * onShown at once, so that callback fires when the animation begins.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.animation;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener{
    final ScaleAnimationGroup group;

    ShowAnimationListener(ScaleAnimationGroup sag) {
        group = sag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is set at the start because a GONE view would not draw the scale-up.
        for(View v : group.views) {
            v.setVisibility(View.VISIBLE);
        }

        if(group.onShown!=null){
            group.onShown.onComplete();
        }
    }
}
