package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;

import org.greenrobot.eventbus.f_2;

/**
 * Posts a DELETE action for this row on the event bus.
 */
class DeleteClickListener implements View.OnClickListener {
    final RoutePlanAdapter owner;
    final int position;

    DeleteClickListener(RoutePlanAdapter adapter, int item) {
        owner = adapter;
        position = item;
    }

    @Override
    public void onClick(View view) {
        if (!owner.formatEnabled) {
            owner.secondaryFormatter.show(owner.coordinateFormat);
        } else {
            f_2.c().k(new RouteActionEvent(RouteAction.DELETE, position));
        }
    }
}
