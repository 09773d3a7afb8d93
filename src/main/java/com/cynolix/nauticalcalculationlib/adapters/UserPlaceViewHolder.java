/*
 * Holds a user-place row's coordinate text, description text and delete icon. It fills the texts
 * from a UserPlaceDataModel whose coordinate is stored as a string. The adapter argument is
 * accepted but not kept.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

public class UserPlaceViewHolder extends RecyclerView.ViewHolder {

    public TextView coordinateView;
    public TextView descriptionView;
    public ImageView deleteIcon;
    public View itemView;

    public UserPlaceViewHolder(UserPlaceAdapter adapter, View itemView) {
        super(itemView);
        this.itemView = itemView;
        coordinateView = itemView.findViewById(IdRes.coordinate);
        descriptionView = itemView.findViewById(IdRes.descriptionV);
        deleteIcon = itemView.findViewById(IdRes.deleteV);
    }


    public void bind(UserPlaceDataModel config)
    {
        // The stored coordinate string is parsed and then shown in the Coordinate's own format.
        Coordinate coordinate = Coordinate.parse(config.getCoordinate());
        coordinateView.setText(coordinate.formatCoordinates());
        // Shows the name followed by the country in brackets, for example a name Brest with
        // country FR gives "Brest [FR]".
        descriptionView.setText(config.getName() + " [" + config.getCountry() + "]");


    }

}
