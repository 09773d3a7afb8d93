/*
 * Row handler for the choice dialog of CustomSpinnerWithDisabled. A row other than the current one
 * updates the selection and is reported to the listener with requestId and the row index. Every
 * tap closes the dialog.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class DisabledSpinnerDialogClickListener implements DialogInterface.OnClickListener {
    final CustomSpinnerWithDisabled spinner;

    DisabledSpinnerDialogClickListener(CustomSpinnerWithDisabled spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != spinner.selection) {
            spinner.setSelection(which);
            // A missing listener is only logged as a warning; the selection has already changed by
            // this point.
            if (spinner.listener == null) {
                AppLog.warn("CustomSpinnerWithDisabled onMenuItemClick listner null ");
            } else {
                spinner.listener.onItemSelected(spinner.requestId, which);
            }
        }
        dialog.cancel();
    }
}
