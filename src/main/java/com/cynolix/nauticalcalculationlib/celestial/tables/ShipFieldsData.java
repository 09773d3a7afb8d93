/*
 * Holds three ship values named forward, midShip and aft, all 0.0 after reset, and converts them
 * to an @-separated string or to and from JSON.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipFieldsData {

    public double forward;
    public double midShip;
    public double aft;

    public ShipFieldsData() {
        reset();
    }

    public String toDelimitedString() {
        return forward + "@" + midShip + "@" + aft;
    }

    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("forward", forward);
            result.put("midShip", midShip);
            result.put("aft", aft);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public void reset() {
        forward = 0.0;
        midShip = 0.0;
        aft = 0.0;
    }

    @Override
    public String toString() {
        return "ShipFieldsData{" +
                "forward=" + forward +
                ", midShip=" + midShip +
                ", aft=" + aft +
                '}';
    }

    /**
     * Does not reset first, so keys absent from the JSON keep their current values. Unknown keys
     * are ignored without a log, and a bad value is skipped with a stack trace while other keys
     * still load.
     */
    public void restoreFromJson(JSONObject json_data) {
        Iterator<String> iter = json_data.keys();
        String key = "";
        while (iter.hasNext()) {
            try {
                key = iter.next();

                if (key.equals("forward"))
                    forward = json_data.getDouble(key);
                else if (key.equals("midShip"))
                    midShip = json_data.getDouble(key);
                else if (key.equals("aft"))
                    aft = json_data.getDouble(key);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
