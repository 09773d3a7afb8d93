/*
 * Stores each tapped row of the default-choice dialog as the spinner's defaultIndex.
 * DefaultSpinnerConfirmListener later compares this value with selection.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.DialogInterface;

class DefaultSpinnerSelectionListener implements DialogInterface.OnClickListener {
    final CustomSpinnerWithDefault spinner;

    DefaultSpinnerSelectionListener(CustomSpinnerWithDefault spinner) {
        this.spinner=spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        spinner.defaultIndex=which;
    }
}
