/*
 * A 2D point with lon as the horizontal and lat as the vertical coordinate, stored as floats.
 * offset derives a new point by moving a distance in a given direction.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

import com.cynolix.nauticalcalculationlib.graph.XYPoint;

public class GraphPoint {

    public float lon = (float) 0;
    public float lat = (float) 0;



    public GraphPoint() {
    }

    public GraphPoint(float lon, float lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public GraphPoint(XYPoint point) {
        this.lon = (float) point.x;
        this.lat = (float) point.y;
    }

    /**
     * Angle is in radians from the lat axis toward the lon axis; the result is a new point and
     * this one is not changed.
     */
    public GraphPoint offset(double distance, double angle) {
        GraphPoint p = new GraphPoint();
        p.lon = (float) (this.lon + distance * Math.sin(angle));
        p.lat = (float) (this.lat + distance * Math.cos(angle));
        return p;
    }

    public String toString() {
        return "GraphPoint{" + "lon=" + lon + ", lat=" + lat + '}';
    }
}
