/*
 * Click listener that forwards every click to the given AmplitudeFragment's showCompassError.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class InsertButtonListener implements View.OnClickListener {

    final AmplitudeFragment fragment;

    InsertButtonListener(AmplitudeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCompassError();
    }
}
