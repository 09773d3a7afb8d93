/*
 * Dialog button handler that cancels its dialog whatever button id was clicked, which also runs
 * any cancel listener set on that dialog.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {


    @SuppressWarnings("UnusedParameters")
    DialogCancelListener(MainActivityBase activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
