/*
 * Implementers write only onScrollChanged, and the default onScrollChange forwards every platform
 * callback to it with the arguments unchanged. With a single abstract method left, the interface
 * can be implemented as a lambda.
 */
package com.cynolix.nauticalcalculationlib.common.view.scroll;

import android.view.View;

/**
 * Scroll callback of a view; it can be set with View.setOnScrollChangeListener.
 */
public interface ScrollChangeListener extends View.OnScrollChangeListener {
    void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    @Override
    default void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
