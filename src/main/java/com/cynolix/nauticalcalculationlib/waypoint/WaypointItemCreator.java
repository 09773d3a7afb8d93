/*
 * Rebuilds a WaypointItem from a Parcel by reading latitude and then longitude, matching the order
 * of writeToParcel. Every other field keeps the value set by reset.
 */
package com.cynolix.nauticalcalculationlib.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

final class WaypointItemCreator implements Parcelable.Creator {
    public WaypointItem createFromParcel(Parcel in) {
        double lat = in.readDouble();
        double lon = in.readDouble();

        WaypointItem wp = new WaypointItem();

        // Writes into the blank Coordinate that the no-arg constructor set up through reset.
        wp.point.latitude.setDecimalDegrees(lat);
        wp.point.longitude.setDecimalDegrees(lon);

        return wp;
    }

    public WaypointItem[] newArray(int size) {
        return new WaypointItem[size];
    }
}
