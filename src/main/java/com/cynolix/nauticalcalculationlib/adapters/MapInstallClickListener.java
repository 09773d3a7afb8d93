/*
 * Posts an INSTALL DownloadEvent on the default EventBus when a map row's extract button is
 * clicked. The event carries the item and the two positions captured at bind time. The adapter
 * argument is not kept.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import org.greenrobot.eventbus.EventBus;

class MapInstallClickListener implements View.OnClickListener {

    final int position;
    /**
     * Holder adapter position read when the row was bound.
     */
    final int adapterPosition;
    final MapItem item;
    MapInstallClickListener(MapAdapter adapter, MapItem item, int adapterPosition, int position){
        this.item = item;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new DownloadEvent(item, adapterPosition, position, DownloadAction.INSTALL));
    }
}
