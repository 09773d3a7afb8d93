/*
 * Integer counterpart of the double range watcher. After each edit it shows a "min-max" error on
 * the TextInputLayout when the text is empty or outside the bounds, and clears the error
 * otherwise. The listener receives the text on every path, and setMax can change the upper bound
 * later.
 */
package com.cynolix.nauticalcalculationlib.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.google.android.material.textfield.TextInputLayout;

public class IntRangeWatcher implements TextWatcher {

    private static String TAG = "MinMaxWatcher";

    private OnTextValidatedListener listener;
    private TextInputLayout layout;

    private int min;
    private int max;

    public IntRangeWatcher(OnTextValidatedListener listener, TextInputLayout layout, int min, int max) {
        this.listener = listener;
        this.layout = layout;
        this.min = min;
        this.max = max;
    }

    public void validate(String current) {
        AppLog.debug(TAG + " actionCheck current " + current + " max " + max + " min " + min);

        if (current.isEmpty()) {
            // With min 0 and max 59 the message reads "0-59".
            layout.setError(min + "-" + max);
            if (listener != null)
                listener.onTextValidated(current);
            return;
        }
        // How non-numeric text is handled depends on what Utility2.parseInteger returns for it.
        int value = Utility2.parseInteger(current);
        // If min exceeds max, every value fails one of these checks.
        if (value > max) {
            layout.setError(min + "-" + max);
            if (listener != null)
                listener.onTextValidated(current);
        } else if (value < min) {
            layout.setError(min + "-" + max);
            if (listener != null)
                listener.onTextValidated(current);
        } else {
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
        validate(editable.toString());
    }

    public boolean hasError() {
        return layout.isErrorEnabled();
    }

    /**
     * Changes only the bound; the current error stays as it is until the next edit or a direct
     * call to validate.
     */
    public void setMax(int max) {
        this.max = max;
    }
}
