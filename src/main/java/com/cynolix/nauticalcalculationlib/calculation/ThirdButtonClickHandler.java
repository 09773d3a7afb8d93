/*
 * Click listener that calls the owning NauticalAlmanacFragment's addSelectedBody on every click,
 * whatever view it is attached to.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class ThirdButtonClickHandler implements View.OnClickListener {
    final NauticalAlmanacFragment owner;

    ThirdButtonClickHandler(NauticalAlmanacFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.addSelectedBody();
    }
}
