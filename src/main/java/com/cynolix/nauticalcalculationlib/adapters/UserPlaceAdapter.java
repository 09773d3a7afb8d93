/*
 * Shows user places in a filterable RecyclerView. places holds every entry, while filteredPlaces
 * holds the entries shown and counted. The two start as the same list object until UserPlaceFilter
 * publishes a new result list. Each bind attaches a row click listener and a delete listener, and
 * both capture the item and its position at that moment.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import java.util.List;

public class UserPlaceAdapter extends RecyclerView.Adapter implements Filterable {
    List<UserPlaceDataModel> places;
    /**
     * Starts as the very list passed in for places. After a filter runs, it is replaced by the
     * filter's own result list.
     */
    List<UserPlaceDataModel> filteredPlaces;


    private UserPlaceFilter filter = new UserPlaceFilter(this);

    public UserPlaceAdapter(List<UserPlaceDataModel> places) {
        this.places = places;
        this.filteredPlaces = places;

    }

    /**
     * Appends to the full list without notifying. Once a filter has run, the shown list is a
     * separate list and does not get the new place until filtering runs again.
     */
    public void addPlace(UserPlaceDataModel place)
    {
        this.places.add(place);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return filteredPlaces.size();
    }

    public void bindItem(UserPlaceViewHolder holder, int position) {

        UserPlaceDataModel item = filteredPlaces.get(position);
        holder.bind(item);
        // Both listeners keep the position from this bind; UserPlaceDeleteListener notifies the
        // range after a removal so later rows bind again with new positions.
        holder.itemView.setOnClickListener(new UserPlaceClickListener(this, position, item));
        holder.deleteIcon.setOnClickListener(new UserPlaceDeleteListener(this,item,position));
    }

    @Override
    public UserPlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AppLog.info("UserPlaceAdapter onCreateViewHolder "+viewType);
        UserPlaceViewHolder viewHolder = null;
            View v = LayoutInflater.from(parent.getContext()).
                    inflate( LayoutRes.item_user_place, parent, false);

            viewHolder =  new UserPlaceViewHolder(this, v);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((UserPlaceViewHolder) holder, position);
    }

}
