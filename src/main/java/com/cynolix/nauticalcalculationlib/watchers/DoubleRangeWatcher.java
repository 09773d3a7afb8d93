/*
 * Checks a field against a minimum and maximum after each edit. When the text is empty or out of
 * range, it shows "min-max" as the TextInputLayout error, and it clears that error otherwise.
 * Every path passes the raw text to the listener whether or not it is valid, so the listener
 * learns validity only through hasError.
 */
package com.cynolix.nauticalcalculationlib.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.google.android.material.textfield.TextInputLayout;

public class DoubleRangeWatcher implements TextWatcher {

    private static String TAG = "MinMaxWatcher";

    protected OnTextValidatedListener listener;
    protected TextInputLayout layout;

    private double min;
    private double max;

    public DoubleRangeWatcher(OnTextValidatedListener listener, TextInputLayout layout, double min, double max) {
        this.listener = listener;
        this.layout = layout;
        this.min = min;
        this.max = max;
    }

    public void validate(String current) {
        AppLog.debug(TAG + " actionCheck current " + current + " max " + max + " min " + min);

        if (current.isEmpty()) {
            // With min 0 and max 90 the message reads "0.0-90.0", because both bounds are doubles.
            layout.setError(min + "-" + max);
            if (listener != null)
                listener.onTextValidated(current);
            return;
        }
        // Text that does not parse is compared as whatever parseDoubleOrDefault returns, with 0
        // passed as its fallback.
        double value = Utility2.parseDoubleOrDefault(current, 0d);
        // If min exceeds max, every value fails one of these two checks.
        if (value > max) {
            layout.setError(min + "-" + max);
            if (listener != null)
                listener.onTextValidated(current);
        } else if (value < min) {
            layout.setError(min + "-" + max);
            if (listener != null)
                listener.onTextValidated(current);
        } else {
            // Clearing the message and disabling the error area is what makes hasError return
            // false again.
            layout.setError(null);
            layout.setErrorEnabled(false);
            if (listener != null)
                listener.onTextValidated(current);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Validation runs only here, once the edit is complete; the two earlier hooks do nothing.
        validate(editable.toString());
    }

    public boolean hasError() {
        return layout.isErrorEnabled();
    }
}
