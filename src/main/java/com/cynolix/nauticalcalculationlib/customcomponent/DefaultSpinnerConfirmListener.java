/*
 * Confirm-button handler for the default-choice dialog of CustomSpinnerWithDefault. It calls
 * onMenuItemClick(requestId, false) only when defaultIndex differs from the current selection.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.DialogInterface;

class DefaultSpinnerConfirmListener implements DialogInterface.OnClickListener {
    final CustomSpinnerWithDefault spinner;

    DefaultSpinnerConfirmListener(CustomSpinnerWithDefault spinner) {
        this.spinner=spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (spinner.defaultIndex!= spinner.selection) {
            spinner.onMenuItemClick(spinner.requestId, false);
        }
    }
}
