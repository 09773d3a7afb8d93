/*
 * Passes month-field validation to the date dialog, so the day limit and the OK state follow each
 * month edit.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;

class DateValueWatcher implements OnTextValidatedListener {
    final DateDialogFragment dateDialog;
    DateValueWatcher(DateDialogFragment dateDialog) {
        this.dateDialog = dateDialog;
    }
    @Override
    public void onTextValidated(String text) {
        // The day limit must be updated before the button state is recomputed, so OK reflects the
        // revalidated day.
        dateDialog.checkMaxDay(text);
        dateDialog.updateOkButtonState();
    }
}
