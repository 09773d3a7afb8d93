/*
 * Posts a delete request for one compass detection on the default EventBus when its view is
 * clicked. Subscribers to PlaceSourceSettings decide what follows.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.PlaceSourceSettings;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.enums.ActionType;

import org.greenrobot.eventbus.EventBus;

class DeleteClickListener implements View.OnClickListener {
    /**
     * The detection captured when the row was bound; it is placed in the posted event as is.
     */
    final CompassDetection detection;

    DeleteClickListener(HeaderAdapter headerAdapter, CompassDetection detection) {
        this.detection = detection;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(
                new PlaceSourceSettings(detection, ActionType.DELETE)
        );
    }
}
