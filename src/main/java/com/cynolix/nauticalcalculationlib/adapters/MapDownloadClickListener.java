/*
 * Posts a DOWNLOAD DownloadEvent on the default EventBus when a map row's download button is
 * clicked. The event carries the item and the two positions captured when the row was bound. The
 * adapter argument is accepted but not stored.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import org.greenrobot.eventbus.EventBus;

class MapDownloadClickListener implements View.OnClickListener {


    /**
     * Holder adapter position taken at bind time; position is the index the row was bound with.
     */
    final int adapterPosition;
    final int position;
    final MapItem item;

    MapDownloadClickListener(MapAdapter adapter, MapItem item, int adapterPosition, int position){
        this.item = item;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new DownloadEvent(item, adapterPosition, position, DownloadAction.DOWNLOAD));

    }
}
