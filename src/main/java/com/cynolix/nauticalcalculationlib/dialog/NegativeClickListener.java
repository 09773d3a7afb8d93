/*
 * Button listener that calls the owner's onNegativeClicked hook and then cancels the dialog, so
 * the hook runs while the dialog is still open.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final BaseDialogFragment owner;

    NegativeClickListener(@NonNull BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.onNegativeClicked();
        dialogInterface.cancel();
    }
}
