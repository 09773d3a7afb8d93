/*
 * Passes every change of a checkbox's state to ObservationInputView.setDaylightSaving, so checked
 * turns daylight saving on.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.widget.CompoundButton;

class ObservationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ObservationInputView inputView;

    ObservationCheckedListener(ObservationInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        inputView.setDaylightSaving(isChecked);
    }
}
