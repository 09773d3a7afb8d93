package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

/**
 * Download event. Position is the row's adapter position, index the item's place in the list.
 */
public class DownloadEvent {

    public MapItem item;
    public int position;
    public int index;
    public DownloadAction action;

    public DownloadEvent(MapItem item, int position, int index, DownloadAction action){
        this.item=item;
        this.position=position;
        this.index=index;
        this.action=action;

    }


}
