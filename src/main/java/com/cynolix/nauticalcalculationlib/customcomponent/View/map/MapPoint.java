/*
 * Wraps a Coordinate as an osmdroid labelled map point, copying its latitude and longitude; the
 * two-argument constructor also attaches a label.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.map;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint;

public class MapPoint extends LabelledGeoPoint {

    public MapPoint(Coordinate coordinate, String label) {
        super(coordinate.getLatitude(), coordinate.getLongitude());
        setLabel(label);
    }

    public MapPoint(Coordinate coordinate) {
        super(coordinate.getLatitude(), coordinate.getLongitude());
    }

}
