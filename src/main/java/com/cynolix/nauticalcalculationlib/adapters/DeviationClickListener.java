/*
 * Handles a tap on a deviation table row by wrapping that row's Deviation in a SpeedSetting and
 * posting it to the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.inputdata.Deviation;
import com.cynolix.nauticalcalculationlib.model.SpeedSetting;

import org.greenrobot.eventbus.EventBus;

class DeviationClickListener implements View.OnClickListener {
    final Deviation deviation;

    DeviationClickListener(TableAdapter holder, Deviation deviation) {
        this.deviation = deviation;
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new SpeedSetting from the same Deviation, which is held since
        // construction.
        EventBus.getDefault().post(new SpeedSetting(deviation));
    }
}
