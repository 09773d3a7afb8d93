/*
 * Reset-button handler. If no default has been recorded yet (defaultIndex is -1), the current
 * selection becomes the default. onMenuItemClick(requestId, true) then runs in every case.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.DialogInterface;

class DefaultSpinnerResetListener implements DialogInterface.OnClickListener {
    final CustomSpinnerWithDefault spinner;

    DefaultSpinnerResetListener(CustomSpinnerWithDefault spinner) {
        this.spinner=spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (spinner.defaultIndex==-1) {
            spinner.defaultIndex=spinner.selection;
        }
        spinner.onMenuItemClick(spinner.requestId, true);
    }
}
