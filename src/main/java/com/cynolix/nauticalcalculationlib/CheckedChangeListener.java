/*
 * Passes a compound button's new checked state straight to the host activity's setAcraEnabled, so
 * toggling the button turns that setting on or off.
 */
package com.cynolix.nauticalcalculationlib;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivityBase activity;

    CheckedChangeListener(MainActivityBase mainActivityBase) {
        activity = mainActivityBase;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setAcraEnabled(isChecked);
    }
}
