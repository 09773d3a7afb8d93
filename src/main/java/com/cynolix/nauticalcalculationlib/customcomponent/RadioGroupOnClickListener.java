package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * notify view when second element is clicked
 */
class RadioGroupOnClickListener implements View.OnClickListener {
    final RadioGroupComposed group;


    /**
     * constructor used to retrieve associated view
     * @param group
     */
    RadioGroupOnClickListener(RadioGroupComposed group) {
        this.group=group;
    }


    @Override
    public void onClick(View v) {
        // Clicks while the group is disabled are ignored. Index 1 goes to the listener first, then
        // the second button is checked.
        if (this.group.enabledFlag) {
            this.group.limbListener.onTypeChanged(1);
            this.group.setCheck(1);
        }
    }


}
