/*
 * Wraps a place from either database model as a Coordinate plus a "name [country]" label for
 * display.
 */
package com.cynolix.nauticalcalculationlib.ui.items;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.db.model.PlaceDataModel;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

public class PlaceItem {
    public Coordinate location;
    public String label;

    /**
     * The user place stores its coordinate as text, so it is parsed back into a Coordinate.
     */
    public PlaceItem(UserPlaceDataModel item) {
        location = Coordinate.parse(item.getCoordinate());
        label = item.getName() + " [" + item.getCountry() + "]";
    }

    public PlaceItem(PlaceDataModel item) {
        label = item.getName() + " [" + item.getCountry() + "]";
        // The label is built first because it also names the Coordinate.
        location = new Coordinate(item.getLatitude(), item.getLongitude(), label);
    }
}
