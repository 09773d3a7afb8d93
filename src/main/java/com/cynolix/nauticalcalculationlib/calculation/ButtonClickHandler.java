/*
 * Click listener that calls the owning CelestialNavigationFragment's addObservation on every
 * click, whatever view was clicked.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class ButtonClickHandler implements View.OnClickListener {
    final CelestialNavigationFragment owner;

    ButtonClickHandler( CelestialNavigationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.addObservation();
    }
}
