/*
 * Forwards every click on the view it is attached to to its owning CompassDetectionsFragment,
 * which opens the add dialog.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final CompassDetectionsFragment owner;

    ButtonClickListener(CompassDetectionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showAddDialog();
    }
}
