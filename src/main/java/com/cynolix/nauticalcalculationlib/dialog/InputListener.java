/*
 * Forwards each text validation to its owning CompassDetectionDialogFragment, calling checkMaxDay
 * with the field's tag first and updateOkButton after it.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import androidx.annotation.NonNull;

import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;

class InputListener implements OnTextValidatedListener {
    final CompassDetectionDialogFragment owner;

    InputListener(@NonNull CompassDetectionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextValidated(String tag) {
        owner.checkMaxDay(tag);
        owner.updateOkButton();
    }
}
