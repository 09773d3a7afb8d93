/*
 * Passes the field's whole text to the dialog's validateInput after every change, including a
 * deletion that leaves it empty; the other two hooks do nothing.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the year field of the owner dialog after each change.
 */
class YearValueWatcher implements TextWatcher {
    final YearInputDialogFragment owner;

    YearValueWatcher(YearInputDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.validateInput(s.toString());
    }
}
