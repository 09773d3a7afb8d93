/*
 * Finishes the expand-button animation of an ExpandibleReferenceTextView. When the animation ends
 * it shows the expand-more icon (the darker one when the view is enabled, the lighter one
 * otherwise), sets expanded to true and clears the animating flag. It then restores the title's
 * primary color and only after that notifies expand listeners, so they see the final state.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.animation.Animation;

import com.cynolix.nauticalcalculationlib.DrawableRes;

class CollapseAnimationListener implements Animation.AnimationListener {

    final ExpandibleReferenceTextView view;

    CollapseAnimationListener(ExpandibleReferenceTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.expandButton.setBackgroundResource(view.enabled ? DrawableRes.ic_expand_more_grey_600_48dp :
                DrawableRes.ic_expand_more_grey_300_48dp);
        view.expanded = true;
        view.expandButton.clearAnimation();

        view.animating = false;

        view.titleView.setTextColor(view.primaryColor);

        view.notifyExpandChanged();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
