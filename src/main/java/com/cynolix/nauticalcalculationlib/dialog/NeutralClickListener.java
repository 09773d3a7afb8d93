/*
 * Button listener that calls the owner's onNeutralClicked hook first and then cancels the dialog.
 * BaseDialogFragment attaches it to the neutral button.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final BaseDialogFragment owner;

    NeutralClickListener(@NonNull BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.onNeutralClicked();
        dialogInterface.cancel();
    }
}
