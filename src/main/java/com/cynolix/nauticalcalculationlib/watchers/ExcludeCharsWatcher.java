/*
 * Sets a TextInputLayout error when the text contains any forbidden character, naming that
 * character through the supplied format string, and clears the error otherwise. The listener
 * receives the text after every check either way.
 */
package com.cynolix.nauticalcalculationlib.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.material.textfield.TextInputLayout;

public class ExcludeCharsWatcher implements TextWatcher {

    private static String TAG = "MinMaxWatcher";

    private OnTextValidatedListener listener;
    private TextInputLayout layout;
    Character [] excludedChars;
    private String errorFormat;

    public ExcludeCharsWatcher(OnTextValidatedListener listener, TextInputLayout layout, Character [] excludedChars, String errorFormat) {
        this.listener = listener;
        this.layout = layout;
        this.excludedChars = excludedChars;
        this.errorFormat = errorFormat;
    }

    public void checkText(String current) {
        AppLog.debug(TAG + " actionCheck current " + current + " excludeCharacters " + excludedChars);

        // Characters are tried in array order, not text order: with {',', ' '} and the text "1
        // ,2", the comma is the one reported.
        for (Character ch : excludedChars) {
            int p = current.indexOf(ch);
            if (p >= 0) {
                // The offending character is the format string's only argument.
                layout.setError(String.format(errorFormat, ch));
                if (listener != null)
                    listener.onTextValidated(current);
                return;
            }
        }

        // Empty text contains nothing to exclude, so it takes this clearing path.
        layout.setError(null);
        layout.setErrorEnabled(false);
        if (listener != null)
            listener.onTextValidated(current);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        checkText(editable.toString());
    }

    /**
     * This is true only while an error is shown, because the clearing path also disables the error
     * area.
     */
    public boolean hasError() {
        return layout.isErrorEnabled();
    }
}
