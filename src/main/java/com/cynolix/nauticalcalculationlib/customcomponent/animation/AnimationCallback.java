/*
 * The one callback scale animation listeners call on showing or hiding.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.animation;

public interface AnimationCallback {
    void onComplete();
}
