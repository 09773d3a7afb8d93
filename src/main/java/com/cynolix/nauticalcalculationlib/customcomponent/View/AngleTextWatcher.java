/*
 * Calls the owning AngleEditView's checkValue once every edit is complete; the before-change and
 * on-change hooks do nothing. checkValue runs inside afterTextChanged, so any text it sets on a
 * watched field triggers this watcher again.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the owner's angle against its maximum after every edit of one of its inputs.
 */
class AngleTextWatcher implements TextWatcher {
    final AngleEditView owner;

    AngleTextWatcher(AngleEditView angleEditView) {
        owner = angleEditView;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        owner.checkValue();
    }
}
