/*
 * Bridges text edits in the place-name field to AddNewPlaceDialogFragment.validateInput, so the OK
 * button state is recomputed on every change; the before and after hooks do nothing.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class AddPlaceTextWatcher implements TextWatcher {

    final AddNewPlaceDialogFragment fragment;

    AddPlaceTextWatcher(AddNewPlaceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.validateInput();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
