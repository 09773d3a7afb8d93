/*
 * Holds the inputs for a coastal position fix: a list of PointFixDetection entries plus the two
 * numbers Ve and Rv. toJson writes the list as a JSON array made of each entry's own JSON,
 * alongside Ve and Rv. restoreFromJson rebuilds the list from that array and reads the two numbers
 * back under the same keys.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixDetection;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CoastalNavigationInputData extends InputData {

    public List<PointFixDetection> pointFixDetections;
    public double Ve;
    public double Rv;

    public CoastalNavigationInputData() {
        super();
        // reset is what creates the list, so every instance starts with one default detection
        // rather than an empty or null list.
        reset();
    }

    @Override
    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            JSONArray temp = new JSONArray();
            for (PointFixDetection f : this.pointFixDetections) {
                // Each entry contributes its own toJson value as one array element, in list order.
                temp.put(f.toJson());
            }
            result.put("pointFixDetections", temp);
            result.put("Rv", this.Rv);
            result.put("Ve", this.Ve);
            String jsonString = result.toString();
            AppLog.info("CoastalNavigationInputData getJsonData  " + jsonString);
            return jsonString;
        } catch (JSONException e) {
            AppLog.error("CoastalNavigationInputData getJsonData " + e.getMessage());
        }

        return null;
    }

    @Override
    public void reset() {

        // A fresh list is built instead of clearing the old one, so a reference a caller held to
        // the previous list is left unchanged.
        pointFixDetections = new ArrayList<>();
        // One default detection is seeded so the list is not empty after reset.
        pointFixDetections.add(new PointFixDetection());
        this.Ve = 0;
        this.Rv = 0;
    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info("CoastalNavigationInputData restoreFromJson  valueJson" + jsonObject);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            try {
                String s = iterator.next();
                if (s.equals("pointFixDetections")) {
                    // The list is cleared before the type check, so a value that is not a JSON
                    // array leaves the list empty, without the seeded default entry.
                    pointFixDetections.clear();
                    if (jsonObject.get(s) instanceof JSONArray) {
                        JSONArray temp = (JSONArray) jsonObject.get(s);

                        for (int i = 0; i < temp.length(); i++) {
                            PointFixDetection pointFixDetection = new PointFixDetection();
                            // If one element is not an object, getJSONObject throws; entries
                            // already added stay, the rest of the array is skipped, and the other
                            // keys are still read.
                            pointFixDetection.fromJson(temp.getJSONObject(i));
                            pointFixDetections.add(pointFixDetection);
                        }
                    }
                } else if (s.equals("Ve")) {
                    Ve = jsonObject.getDouble(s);
                } else if (s.equals("Rv")) {
                    Rv = jsonObject.getDouble(s);
                } else {
                    // Keys other than the three written by toJson are only logged.
                    AppLog.warn("CoastalNavigationInputData restoreFromJson  NOT VALID <" + s + ">");
                }
            } catch (JSONException e) {
                AppLog.error("CoastalNavigationInputData restoreFromJson " + e.getMessage());
            }
        }
        AppLog.info("CoastalNavigationInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        return "CoastalNavigationInputData{" +
                "pointFixDetections=" + pointFixDetections +
                ", Ve=" + Ve +
                ", Rv=" + Rv +
                '}';
    }
}
