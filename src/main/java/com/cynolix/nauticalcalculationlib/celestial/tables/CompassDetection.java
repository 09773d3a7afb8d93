/*
 * Holds one compass reading (magnetic heading, deviation, compass heading and a date) and orders
 * readings by magnetic heading. A reading is built either from JSON through restoreFromJson or
 * from explicit values. toJson writes the same keys, with the date as the toDateString text that
 * restoreFromJson hands to setFromString.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CompassDetection implements Comparable {

    public double magneticHeading = 0.0;
    public double deviation = 0.0;
    public double compassHeading = 0.0;
    public CalendarDate dateDetection = new CalendarDate();

    /**
     * Field initializers run before this body, so restoreFromJson already has a CalendarDate to
     * call setFromString on.
     */
    public CompassDetection(JSONObject note) {
        restoreFromJson(note);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("magneticHeading", magneticHeading);
            jsonObject.put("deviation", deviation);
            jsonObject.put("compassHeading", compassHeading);
            jsonObject.put("dateDetection", dateDetection.toDateString());

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * Keys absent from the JSON keep 0.0 and the initial date. Unknown keys are ignored without a
     * log, and a bad value for one key is skipped with a stack trace.
     */
    public void restoreFromJson(JSONObject json_data) {
        Iterator<String> iter = json_data.keys();
        String key = "";
        while (iter.hasNext()) {
            try {
                key = iter.next();

                // getDouble keeps a fractional heading, for example 123.7 stays 123.7, since
                // the field is a double.
                if (key.equals("magneticHeading"))
                    magneticHeading = json_data.getDouble(key);
                else if (key.equals("deviation"))
                    deviation = json_data.getDouble(key);
                else if (key.equals("compassHeading"))
                    compassHeading = json_data.getDouble(key);
                else if (key.equals("dateDetection"))
                    dateDetection.setFromString(json_data.getString(key));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        // Sorts ascending by magneticHeading, so 90 comes before 120. Equal headings compare as 0
        // even if deviation or date differ. Against any other type, including null, this reading
        // compares as greater (1).
        if (o instanceof CompassDetection) {
            if (((CompassDetection) o).magneticHeading > this.magneticHeading)
                return -1;
            else if (((CompassDetection) o).magneticHeading < this.magneticHeading)
                return 1;
            else
                return 0;
        }
        else return 1;
    }

    @Override
    public String toString() {
        return "CompassDetection{" +
                "magneticHeading=" + magneticHeading +
                ", deviation=" + deviation +
                ", compassHeading=" + compassHeading +
                ", dateDetection=" + dateDetection +
                '}';
    }

    /**
     * Keeps the caller's CalendarDate object itself, so later changes to it show through here.
     */
    public CompassDetection(double magneticHeading, double deviation, double compassHeading, CalendarDate dateDetection) {
        this.magneticHeading = magneticHeading;
        this.deviation = deviation;
        this.compassHeading = compassHeading;
        this.dateDetection = dateDetection;
    }
}
