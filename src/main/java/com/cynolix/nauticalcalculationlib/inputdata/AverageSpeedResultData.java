/*
 * Holds the display strings of the average-speed result. setError stores a message and fills
 * speed, duration and arrival with "-", while setAllValues sets those three to one value and
 * leaves error unchanged.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Class containing the results of the Average Speed calculation
 */

public class AverageSpeedResultData {

    public String speed;
    public String duration;
    public String arrival;
    public String error;


    public void setError(String error) {
        this.error = error;

        speed = "-";
        duration = "-";
        arrival = "-";

    }

    public void setAllValues(String value) {
        speed = value;
        duration = value;
        arrival = value;

    }
}
