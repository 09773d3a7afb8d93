/*
 * Handles the move-up button of one route plan row in the same way as the other row listeners:
 * with formatEnabled false it calls showForProduct on the secondary formatter, otherwise it posts
 * an UP RouteActionEvent carrying the row position.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;

class MoveUpClickListener implements View.OnClickListener {
    final RoutePlanAdapter owner;
    final int position;

    MoveUpClickListener(RoutePlanAdapter adapter, int item) {
        owner = adapter;
        position = item;
    }

    @Override
    public void onClick(View view) {
        if (!owner.formatEnabled) {
            owner.secondaryFormatter.showForProduct(owner.coordinateFormat);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RouteActionEvent(RouteAction.UP, position));
        }
    }
}
