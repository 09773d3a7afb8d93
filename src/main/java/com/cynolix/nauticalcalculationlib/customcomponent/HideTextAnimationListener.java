/*
 * When the content-hiding animation ends, sets the view's content to GONE so it no longer takes
 * layout space. Only then does it ask the view to post its expand event, so the event always
 * follows the content being removed.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;
import android.view.animation.Animation;

class HideTextAnimationListener implements Animation.AnimationListener {

    final ExpandibleReferenceTextView view;

    HideTextAnimationListener(ExpandibleReferenceTextView view) {

        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.contentView.setVisibility(View.GONE);

        view.postExpandEvent();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
