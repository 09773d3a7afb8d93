/*
 * Scrolls the owner fragment's scroll view so that a given row comes into view. The row's hit
 * rectangle is used as the area of the container to bring on screen.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class ScrollToRowRunnable implements Runnable {
    final FeatureFragment owner;
    final View row;
    final LinearLayout container;

    ScrollToRowRunnable(FeatureFragment owner, View row, LinearLayout container) {
        this.owner = owner;
        this.row = row;
        this.container = container;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        // The hit rectangle is in the coordinates of the row's parent, so it matches container
        // when container is that parent.
        this.row.getHitRect(rect);
        AppLog.info( FeatureFragment.TAG + " scrollToRow " + rect.toString());
        // true asks for an immediate jump, not an animated scroll.
        this.owner.scrollView.requestChildRectangleOnScreen(this.container, rect, true);
    }
}
