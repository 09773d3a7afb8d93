/*
 * Handles the add button of one route plan row: when the owner's formatEnabled flag is false it
 * calls showForProduct on the secondary formatter instead, otherwise it posts an ADD
 * RouteActionEvent on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;

import org.greenrobot.eventbus.EventBus;

class AddClickListener implements View.OnClickListener {
    final RoutePlanAdapter owner;
    /**
     * Captured when the listener is created, so a row rebound to another position needs a new
     * listener.
     */
    final int position;

    AddClickListener(RoutePlanAdapter adapter, int item) {
        owner = adapter;
        position = item;
    }

    @Override
    public void onClick(View view) {
        if (!owner.formatEnabled) {
            owner.secondaryFormatter.showForProduct(owner.coordinateFormat);
        } else {
            EventBus.getDefault().post(new RouteActionEvent(RouteAction.ADD, position));
        }
    }
}
