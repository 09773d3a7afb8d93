/*
 * A sky point extended with x and y coordinates on a plane, plus the straight-line distance from
 * that position to a given point.
 */
package com.cynolix.nauticalcalculationlib.skypoint;

public class PlanarSkyPoint extends SkyPoint {
    public double pointX = 0;
    public double pointY = 0;

    public PlanarSkyPoint(SkyPoint skyPoint) {
        super(skyPoint);
    }

    /**
     * Euclidean distance; from (0, 0) to (3, 4) it is 5.
     */
    public double distanceTo(float x, float y) {
        return Math.sqrt((pointX - x) * (pointX - x) + (pointY - y) * (pointY - y));
    }
}
