/*
 * Shows a list of map items in a RecyclerView, inflating one row layout per holder and handing
 * each bound item to its holder. On every bind it attaches delete, download and install click
 * listeners that capture the item with both its binding position and its adapter position. The
 * busy flag is read by holders while binding to enable or disable row buttons. setBusy only stores
 * the flag, so rows show a change only when they are bound again.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import java.util.List;

public class MapAdapter extends RecyclerView.Adapter {
    List items;
    /**
     * Read by MapItemViewHolder.bind; while true, the row buttons it shows are disabled.
     */
    public boolean busy = false;

    public MapAdapter(List items) {
        this.items = items;
    }

    public void bindItem(MapItemViewHolder holder, int position) {

        MapItem item = (MapItem) items.get(position);
        // Read at bind time. It can differ from position while adapter updates are pending, so
        // both values go to the listeners.
        int adapterIndex = holder.getAdapterPosition();

        holder.bind(item);

        holder.deleteButton.setOnClickListener(new MapDeleteClickListener(this,item, adapterIndex, position));
        holder.downloadButton.setOnClickListener(new MapDownloadClickListener(this,item, adapterIndex, position));
        holder.extractButton.setOnClickListener(new MapInstallClickListener(this,item, adapterIndex, position));
    }

    @Override
    public MapItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(LayoutRes.item_map, parent,false);

        return new MapItemViewHolder(this,v);
    }

    public void setBusy(boolean isBusy)
    {
        busy =  isBusy;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MapItemViewHolder) holder,position);
    }
}
