/*
 * Forwards any click to the owning CelestialBodyView's toggleFields; the clicked view itself is
 * ignored.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final CelestialBodyView owner;

    ToggleClickListener(CelestialBodyView celestialBodyView) {
        owner = celestialBodyView;
    }
    @Override
    public void onClick(View v) {
        owner.toggleFields();
    }
}
