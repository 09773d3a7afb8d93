/*
 * Ends a ScaleAnimationGroup's hide animation by marking every view in the group GONE, then runs
 * the group's onHidden callback if one is set.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.animation;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener{
    final ScaleAnimationGroup group;

    HideAnimationListener(ScaleAnimationGroup sag) {
        group = sag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is set after the scale reaches zero, so the views also stop taking layout space.
        for(View v : group.views) {
            v.setVisibility(View.GONE);

        }
        if(group.onHidden !=null){
            group.onHidden.onComplete();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
