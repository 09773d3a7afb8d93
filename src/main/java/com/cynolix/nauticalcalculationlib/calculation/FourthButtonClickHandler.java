/*
 * Click listener that calls the owning NauticalAlmanacFragment's openCompassError on every click,
 * whatever view it is attached to.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class FourthButtonClickHandler implements View.OnClickListener {
    final NauticalAlmanacFragment owner;

    FourthButtonClickHandler(NauticalAlmanacFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openCompassError();
    }
}
