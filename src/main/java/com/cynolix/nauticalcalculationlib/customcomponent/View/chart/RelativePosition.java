package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

public class RelativePosition {

    // in the grid x is LON (positive is EAST - right side <E> ), Y is LAT ( positive is north up side)
    public double lon = 0.0d;
    public double lat = 0.0d;

    public RelativePosition() {
    }

    /**
     * The bearing is in degrees from north, clockwise. Distance 10 at bearing 90 gives lon 10, lat
     * about 0. Bearing 180 gives lat -10.
     */
    public RelativePosition(double distance, double bearing) {
        lon = distance * Math.sin(Math.toRadians(bearing)); // east component of the bearing
        lat = distance * Math.cos(Math.toRadians(bearing)); // north component of the bearing
    }

    /**
     * Returns a new position and leaves this one unchanged. The bearing is in degrees.
     */
    public RelativePosition offset(double distance, double bearingDeg) {
        double newLon = distance * Math.sin(Math.toRadians(bearingDeg));
        double newLat = distance * Math.cos(Math.toRadians(bearingDeg));
        RelativePosition p = new RelativePosition();
        p.lon = this.lon + newLon;
        p.lat = this.lat - newLat;
        return p;

    }

    /**
     * The differences are rounded to whole units, so moves under 0.5 show as 0.
     */
    public String describeDelta(RelativePosition other) {
        return "RP: lon[" + Math.round(this.lon - other.lon) + "] lat[" + Math.round(this.lat - other.lat) + "]";
    }


    public String toString() {
        return "RP: lon[" + lon + "] lat[" + lat + "]";
    }



}
