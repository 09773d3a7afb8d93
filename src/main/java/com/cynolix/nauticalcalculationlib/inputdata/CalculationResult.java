package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;

public class CalculationResult {

    public String title;
    public String tideAtTime;
    public String timeAtTide;
    public TimeOfDay time;
    public double height = -1;
    // coordinate-utility result (LineCalculationThread)
    public String value;
    public String secondaryValue;
    public String unit;

    /**
     * Setting an error clears both values to "-". time and height keep their values.
     */
    public void addError(String label) {
        this.title = label;
        tideAtTime = "-";
        timeAtTide = "-";
    }
}
