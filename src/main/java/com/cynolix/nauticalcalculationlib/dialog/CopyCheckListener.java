/*
 * Handles the copy choice of the coordinate option dialog: it stores the owner's coordinate in the
 * shared static copy slot and closes the dialog.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.widget.CompoundButton;

class CopyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CoordinateOptionDialogFragment owner;

    CopyCheckListener(CoordinateOptionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked == true) {
            // The static fields are set through the owner reference, so the copy is visible to
            // every later option dialog.
            owner.copiedCoordinate = owner.coordinate.clone();
            owner.hasCopiedCoordinate = true;
            owner.getDialog().cancel();
        }
    }
}
