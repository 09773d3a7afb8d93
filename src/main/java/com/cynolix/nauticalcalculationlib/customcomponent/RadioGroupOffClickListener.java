package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * notify view when first element is clicked
 */
class RadioGroupOffClickListener implements View.OnClickListener {
    final RadioGroupComposed group;


    /**
     * constructor used to retrieve associated view
     * @param group
     */
    RadioGroupOffClickListener(RadioGroupComposed group) {
        this.group=group;
    }


    @Override
    public void onClick(View v) {
        // Clicks while the group is disabled are ignored. The listener is told before the check
        // mark moves.
        if (this.group.enabledFlag) {
            this.group.limbListener.onTypeChanged(0);
            this.group.setCheck(0);
        }
    }


}
