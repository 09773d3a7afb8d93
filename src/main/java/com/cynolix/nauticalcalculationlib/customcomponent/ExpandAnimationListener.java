package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;
import android.view.animation.Animation;

/**
 * listener to receive expand/collapse animation events such as start of an animation
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandibleReferenceTextView view;

    /**
     * constructor to wrap the view associated to such listener
     * @param view
     */
    ExpandAnimationListener(ExpandibleReferenceTextView view) {
        // Expansion work happens when the animation starts so the content is visible while it
        // expands.
        this.view=view;
    }

    //at start of animation
    @Override
    public void onAnimationStart(Animation animation) {
        //make the content visible
        this.view.contentView.setVisibility(View.VISIBLE);
        //let the view post its expand event
        this.view.postExpandEvent();
    }

    //at end of animation
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    //at repeat of animation
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
