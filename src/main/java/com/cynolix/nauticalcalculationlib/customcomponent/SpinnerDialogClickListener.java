/*
 * Row handler for a CustomSpinner choice dialog. A row other than the current selection is applied
 * with setSelection and reported to the listener with requestId and the index. Every tap closes
 * the dialog.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class SpinnerDialogClickListener implements DialogInterface.OnClickListener {
    final CustomSpinner spinner;

    SpinnerDialogClickListener(CustomSpinner spinner) {
        this.spinner=spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            if (which!=spinner.selection) {
                spinner.setSelection(which);
                // With no listener set, the change is only logged as a warning; the new selection
                // stays in place.
                if (spinner.listener==null) {
                    AppLog.warn("CustomSpinner onMenuItemClick listner null ");
                } else {
                    spinner.listener.onItemSelected(spinner.requestId,which);
                }
            }
            dialog.cancel();
    }
}
