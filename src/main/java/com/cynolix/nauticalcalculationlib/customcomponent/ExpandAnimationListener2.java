/*
 * Finishes the opposite button animation. On end it shows the expand-less icon, sets expanded and
 * animating to false and clears the button animation. It notifies expand listeners before
 * switching the title to the text primary color, so listeners run while the title still has its
 * earlier color.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.animation.Animation;

import com.cynolix.nauticalcalculationlib.DrawableRes;

class ExpandAnimationListener2 implements Animation.AnimationListener {

    final ExpandibleReferenceTextView view;

    ExpandAnimationListener2(ExpandibleReferenceTextView view) {

        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.expandButton.setBackgroundResource(DrawableRes.ic_expand_less_grey_600_48dp);
        view.expanded = false;
        view.animating = false;
        view.expandButton.clearAnimation();

        view.notifyExpandChanged();

        view.titleView.setTextColor(view.textPrimaryColor);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
