package com.cynolix.nauticalcalculationlib.customcomponent.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide methods to show and hide with a scale animation a group of views
 */
public class ScaleAnimationGroup {
    private Animation hideAnimation;
    private Animation showAnimation;
    List<View> views;
    AnimationCallback onShown;
    AnimationCallback onHidden;

    /**
     *
     * @param view The first view of the group; its visibility tells the current state of the group
     */
    public ScaleAnimationGroup(View view){
        views = new ArrayList<>();
        views.add(view);
        initAnimations();
    }

    /**
     *
     * @param view A view to add to the group to animate
     */
    public void addView(View view){
        views.add(view);
    }
    /**
     * Hide the entire views group
     * @return true if the animation has been started,
     * false if the first view of the group is not visible
     *
     */
    public boolean hide() {
        // Only the first view's visibility decides the group state; the other views are not
        // checked.
        if(views.get(0).getVisibility() != View.VISIBLE){
            return false;
        }
        for(View v: views){
            v.startAnimation(hideAnimation);
        }
        return true;
    }

    /**
     * Show the entire views group
     * @return true if the animation has been started,
     * false if the first view of the group is already visible
     */
    public boolean show(){
        // Same single-view check as hide(), so a group with mixed visibility follows views.get(0).
        if(views.get(0).getVisibility() == View.VISIBLE){
            return false;
        }
        for(View v: views){
            v.startAnimation(showAnimation);
        }
        return true;
    }

    /**
     * Create the two animation, show and hide;
     */
    public void initAnimations() {
        // Scales only vertically, from 0 to full height over 300 ms; hiding runs twice as fast, in
        // 150 ms.
        showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

    }

    /**
     * @param views The group of views
     * @param onShowCompletedCallback The callback to be called when the show animation starts
     * @param onHideCompletedCallback The callback to be called when the animation of hiding is completed
     */
    public ScaleAnimationGroup(List<View> views, AnimationCallback onShowCompletedCallback, AnimationCallback onHideCompletedCallback){
        // The list is kept as given, not copied, so later changes to it alter the group. An empty
        // list makes show() and hide() throw when they read the first view.
        this.onShown = onShowCompletedCallback;
        this.onHidden = onHideCompletedCallback;
        this.views = views;
        initAnimations();
    }
}
