/*
 * Handles a tap on the add control of one route plan row, keeping the row position and adapter it
 * was built with. On each tap the adapter's readOnly flag decides between calling showForProduct
 * and posting an event.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;

import org.greenrobot.eventbus.EventBus;

class AddItemClickListener implements View.OnClickListener {
    final RoutePlanExecutionAdapter holder;
    final int position;

    AddItemClickListener(RoutePlanExecutionAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When readOnly is false, the tap only calls showForProduct with the adapter's ownerName
        // and posts no event.
        if (!holder.readOnly) {
            holder.timeHelper.showForProduct(holder.ownerName);
        } else {
            // When readOnly is true, an ADD RouteActionEvent is posted to the default EventBus. It
            // carries the position fixed at construction.
            EventBus.getDefault().post(new RouteActionEvent(RouteAction.ADD, position));
        }
    }
}
