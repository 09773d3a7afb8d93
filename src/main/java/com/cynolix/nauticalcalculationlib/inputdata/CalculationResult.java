package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;

public class CalculationResult {

    public String label;
    public String firstValue;
    public String secondValue;
    public TimeOfDay time;
    public double height = -1;

    /**
     * Setting a label clears both values to "-". time and height keep their values.
     */
    public void setLabel(String label) {
        this.label = label;
        firstValue = "-";
        secondValue = "-";
    }
}
