/*
 * Click listener that calls the owning NauticalAlmanacFragment's openCelestialNavigation on every
 * click, whatever view it is attached to.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class SecondButtonClickHandler implements View.OnClickListener {
    final NauticalAlmanacFragment owner;

    SecondButtonClickHandler(NauticalAlmanacFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openCelestialNavigation();
    }
}
