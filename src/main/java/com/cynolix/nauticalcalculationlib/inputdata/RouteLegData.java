/*
 * Result of one simulated route leg: title texts, distance, bearing text, start and end times,
 * note and remark.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;

/**
 * Class used to store route leg simulation result */
public class RouteLegData {
    public String title;
    public String subtitle;
    public double distance;
    public String bearing;
    public TimeOfDay startTime;
    public TimeOfDay endTime;
    public String note;
    public String remark;

    /**
     * Text fields get "-" and distance gets 0, but both times are set to null, so readers must
     * check them before use.
     */
    public void resetWithTitle(String title){
        this.title = title;
        subtitle = "-";
        distance = 0;
        bearing = "-";
        startTime = null;
        endTime = null;
        note = "-";
        remark = "-";
    }
}
