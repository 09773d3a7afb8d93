/*
 * Holds one deviation entry: an int magnetic heading with a double deviation and a double compass
 * heading. toJson writes the three values under their field names, and restoreFromJson reads the
 * same names back. compareTo orders entries by magneticHeading, so a list of them can be sorted by
 * heading.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw Comparable, so compareTo accepts any Object, and mixed lists compile without
 * warnings about type.
 */
public class Deviation implements Comparable {
    public int magneticHeading = 0;
    public double deviation = 0;
    public double compassHeading = 0;
    public Deviation(){
        compassHeading = 0;
    }
    /**
     * Returns a new JSONObject, or null if a put throws JSONException; in that case the stack
     * trace is printed.
     */
    public JSONObject toJson() {

        try{
            JSONObject json = new JSONObject();
            json.put("magneticHeading", magneticHeading);
            json.put("deviation", deviation);
            json.put("compassHeading", compassHeading);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies only the keys that are present: missing keys leave their current values and unknown
     * keys are ignored. Each key has its own try block, so a value of the wrong type prints a
     * stack trace and the loop moves on to the next key.
     */
    public void restoreFromJson(JSONObject valueJson) {

        Iterator<String> keysItr = valueJson.keys();
        while (keysItr.hasNext()) {
            try {
                String key = keysItr.next();
                if (key.equals("magneticHeading")) {
                    magneticHeading = valueJson.getInt(key);
                } else if (key.equals("deviation")) {
                    deviation = valueJson.getDouble(key);
                } else if (key.equals("compassHeading")) {
                    compassHeading = valueJson.getDouble(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        }

    /**
     * Sorts ascending by magneticHeading. For example, this=90 against 180 returns -1, and 270
     * against 180 returns 1. Equal headings return 0 even when the deviations differ. Any argument
     * that is not a Deviation returns 1.
     */
    @Override
    public int compareTo(Object o) {
        if(o instanceof  Deviation){
            if( ((Deviation)o).magneticHeading > magneticHeading){
                return -1;
            }
            else if( ((Deviation)o).magneticHeading < magneticHeading){
                return 1;
            }
            else{
                return 0;
            }
        }
        return 1;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Deviation{");
        sb.append("magneticHeading=").append(magneticHeading);
        sb.append(", deviation=").append(deviation);
        sb.append(", compassHeading=").append(compassHeading);
        sb.append('}');
        return sb.toString();
    }
}
