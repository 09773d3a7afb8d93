/*
 * On click, swaps the owner's ready button for its stop button and starts the owner's observation
 * timer.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

class SlideShowClickListener implements View.OnClickListener {
    final CelestialBodyView owner;

    SlideShowClickListener(CelestialBodyView celestialBodyView) {
        owner = celestialBodyView;
    }

    @Override
    public void onClick(View v) {
        owner.stopButton.setVisibility(View.VISIBLE);
        owner.readyButton.setVisibility(View.GONE);
        owner.observationTimer.start();
    }
}
