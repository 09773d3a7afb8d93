/*
 * Dialog button handler whose onClick does nothing, so the button adds no behaviour of its own.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("UnusedParameters")
    NoOpClickListener(MainActivityBase activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //nothing
    }
}
