/*
 * Edit watcher for ConverterFragment in which only afterTextChanged acts; fragment.refreshTimer
 * must exist before the watcher is attached to a field.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restarts the converter's debounce timer on every edit of the value field; the timer parses the
 * text and recalculates when it finishes.
 */
class ConverterTextWatcher implements TextWatcher {
    final ConverterFragment fragment;

    ConverterTextWatcher(ConverterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancelling before starting rewinds the countdown, so a run of keystrokes ends in a
        // single recalculation after the last one.
        fragment.refreshTimer.cancel();
        fragment.refreshTimer.start();
    }
}
