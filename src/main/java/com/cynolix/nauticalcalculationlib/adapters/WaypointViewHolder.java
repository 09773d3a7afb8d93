/*
 * Holds a place row's coordinate and description views and fills them from a PlaceItem. The
 * coordinate view shows the location's formatted coordinates and the description view shows the
 * item's label. The adapter argument is accepted but not kept.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.ui.items.PlaceItem;

public class WaypointViewHolder extends RecyclerView.ViewHolder {

    public TextView coordinateView;
    public TextView descriptionView;
    public View itemView;

    public WaypointViewHolder(PlaceSearchAdapter adapter, View itemView) {
        super(itemView);
        this.itemView = itemView;
        coordinateView = itemView.findViewById(IdRes.coordinate);
        descriptionView = itemView.findViewById(IdRes.descriptionV);
    }


    public void bind(PlaceItem config)
    {
        coordinateView.setText(config.location.formatCoordinates());
        descriptionView.setText(config.label);

    }

}
