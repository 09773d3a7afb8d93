/*
 * Forwards an "add location" choice from the coordinate option dialog to the new-place dialog,
 * then closes the option dialog. It uses the owner's helper, fragment manager, coordinate,
 * callback and request id.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.widget.CompoundButton;

class AddLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CoordinateOptionDialogFragment owner;

    AddLocationCheckListener(CoordinateOptionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked == true) {
            // The helper gets the fragment manager before showDialog is called. The option dialog
            // is cancelled only after the new dialog has been requested.
            owner.helper.setFragmentManager(owner.fragmentManager);
            owner.helper.showDialog(owner.coordinate, owner.callback, owner.requestId);
            owner.getDialog().cancel();
        }
    }
}
