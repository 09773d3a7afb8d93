/*
 * Pairs one fixed coordinate with one BearingField, keeping both by reference, and prints the two
 * for logging.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.bearing;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class PointFixBearingPair {
    public Coordinate fixedPoint;
    public BearingField bearingField;

    public PointFixBearingPair(Coordinate fixedPoint, BearingField bearingField) {
        this.fixedPoint = fixedPoint;
        this.bearingField = bearingField;
    }

    @Override
    public String toString() {
        return "PointFixDetection{" +
                "bearingFields=" + bearingField +
                ", fixedPoint=" + fixedPoint +
                '}';
    }

}
