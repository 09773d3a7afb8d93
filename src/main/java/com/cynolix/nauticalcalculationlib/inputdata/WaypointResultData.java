package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Result of the waypoint calculation
 */

public class WaypointResultData {

    public String newPosition;// intera stringa da visualizzare
    public String newCourse;// intera stringa da visualizzare
    public String courseCorrection;// intera stringa da visualizzare
    public String distance;// intera stringa da visualizzare

    public String error;


    /**
     * Sets the error and replaces every display string with "-" so no stale value is shown.
     */
    public void setError(String error) {
        this.error = error;
        newPosition = "-";// intera stringa da visualizzare
        newCourse = "-";// intera stringa da visualizzare
        distance = "-";// intera stringa da visualizzare
        courseCorrection = "-";// intera stringa da visualizzare
    }
}
