/*
 * Delete handler for one MapAdapter row, built at bind time with the adapter, the MapItem, its
 * position and its group. A click edits adapter.items directly, notifies the RecyclerView, then
 * announces the removal on the EventBus.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Removes one map item from its adapter and posts a DELETE download event.
 */
class MapDeleteClickListener implements View.OnClickListener {
    final int position;
    final int group;
    final MapAdapter adapter;
    final MapItem place;

    MapDeleteClickListener(MapAdapter adapter, MapItem place, int position, int group){
        this.adapter=adapter;
        this.place=place;
        this.position = position;
        this.group = group;
    }

        /**
         * If place is already gone from items, remove does nothing, yet the notifications and the
         * event still use the captured position.
         */
        @Override
        public void onClick(View view) {

            // Removed by identity, not by index, so the captured position only drives the change
            // notifications.
            adapter.items.remove(this.place);

            adapter.notifyItemRemoved(position);
            // Rebinds from the removed position onward so later rows refresh their shown
            // positions.
            adapter.notifyItemRangeChanged(position, adapter.items.size());

            // The group is posted in the event's index field.
            EventBus.getDefault().post(new DownloadEvent(place, position, group, DownloadAction.DELETE));

        }


}
