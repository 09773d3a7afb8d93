/*
 * Long-press handler for a CustomCoordinateTextView: it opens that view's editor.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

class CoordinateLongClickListener implements View.OnLongClickListener {
    final CustomCoordinateTextView coordinateView;


    /**
     * constructor used to retrieve associated view
     * @param coordinateView
     */
    CoordinateLongClickListener(CustomCoordinateTextView coordinateView) {
        this.coordinateView=coordinateView;
    }

    @Override
    public boolean onLongClick(View v) {
        coordinateView.openEditor();
        // Returning true marks the long press as consumed.
        return true;
    }

}
