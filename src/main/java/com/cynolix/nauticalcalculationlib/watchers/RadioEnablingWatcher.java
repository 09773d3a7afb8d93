/*
 * Range watcher that also drives two radio buttons: it unchecks and disables both when the field
 * is empty or numerically zero, and enables them otherwise.
 */
package com.cynolix.nauticalcalculationlib.watchers;

import android.text.Editable;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputLayout;

public class RadioEnablingWatcher extends DoubleRangeWatcher {

    private RadioButton positiveButton;
    private RadioButton negativeButton;

    public RadioEnablingWatcher(OnTextValidatedListener listener, TextInputLayout layout, double min, double max, RadioButton positiveButton, RadioButton negativeButton) {
        super(listener, layout, min, max);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The range check and the listener call run first, before the buttons change.
        super.afterTextChanged(s);

        try {
            // The texts "0", "0.0" and "-0" all compare equal to zero here.
            if (s.length() == 0 || Double.parseDouble(s.toString()) == 0) {
                positiveButton.setChecked(false);
                negativeButton.setChecked(false);
                positiveButton.setEnabled(false);
                negativeButton.setEnabled(false);
            } else {
                positiveButton.setEnabled(true);
                negativeButton.setEnabled(true);
            }
        } catch (NumberFormatException nfe) {
            // Partial input such as "-" or "." cannot be parsed and leaves both buttons enabled.
            positiveButton.setEnabled(true);
            negativeButton.setEnabled(true);
        }
    }
}
