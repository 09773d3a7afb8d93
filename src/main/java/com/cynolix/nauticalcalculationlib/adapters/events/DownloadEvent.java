package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

/**
 * Download event. Index is the item's list position; count holds whatever integer the poster
 * supplies.
 */
public class DownloadEvent {

    public MapItem place;
    public int index;
    public int count;
    public DownloadAction action;

    public DownloadEvent(MapItem place, int index, int count, DownloadAction action){
        this.place=place;
        this.index=index;
        this.count=count;
        this.action=action;

    }


}
