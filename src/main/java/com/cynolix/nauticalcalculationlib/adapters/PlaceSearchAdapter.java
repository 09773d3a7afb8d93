/*
 * Shows place search results in a RecyclerView and reports taps to a PlaceSelectListener.
 * PlaceSearchFilter calls search on the filter's worker thread and then replaces items, which
 * getItemCount and bindItem read. Each row is a WaypointViewHolder bound to one PlaceItem. A
 * search returns at most 15 results, with user places first and general places filling the rest.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.ui.items.PlaceItem;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.db.model.PlaceDataModel;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import java.util.ArrayList;
import java.util.List;

public class PlaceSearchAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Replaced as a whole by the filter when results are published, and empty until the first
     * search completes.
     */
    List<PlaceItem> items;
    private PlaceSelectListener listener;
    private Context context;
    private PlaceSearchFilter filter = new PlaceSearchFilter(this);

    public PlaceSearchAdapter(Context context, PlaceSelectListener detailsListener) {
        this.listener = detailsListener;
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * The first limit is 15 because data is still empty. If user places give 4 matches, the place
     * table is asked for 11. If they give 15, the second query is skipped.
     */
    List<PlaceItem> search(String query) {
        List<PlaceItem> data = new ArrayList<>();
        List<UserPlaceDataModel> searchData = DatabaseProvider.getDatabase(context).searchUserPlaces(query, 15 - data.size());
        for (UserPlaceDataModel item : searchData) {
            data.add(new PlaceItem(item));
        }
        // Skipping the second query when the limit is already reached also avoids asking the
        // database for zero rows.
        if (15 - data.size() > 0) {
            List<PlaceDataModel> searchData2 = DatabaseProvider.getDatabase(context).searchPlaces(query, 15 - data.size());

            for (PlaceDataModel dbItem : searchData2)
                data.add(new PlaceItem(dbItem));
        }
        return data;
    }


    /**
     * notifyItemChanged redraws the tapped row before the listener is told which place was chosen.
     */
    private void onItemClicked(int position, PlaceItem item,View view) {

        notifyItemChanged(position);

        listener.onPlaceSelected(item);

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The click handler captures pos and item at bind time and is replaced on every rebind, so it
     * always refers to the item now shown.
     */
    public void bindItem(WaypointViewHolder vh, int pos) {
        final PlaceItem item = items.get(pos);

        vh.bind(item);

        vh.itemView.setOnClickListener(
                v -> onItemClicked(pos, item,v)
        );

    }

    @Override
    public WaypointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.info("UserPlaceAdapter onCreateViewHolder " + viewType);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_place, parent, false);
        // The holder receives this adapter, and its bind method fills the row from a PlaceItem.
        return new WaypointViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WaypointViewHolder) holder, position);
    }
}
