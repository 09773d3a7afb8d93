/*
 * Input for finding a point along a loxodrome from a departure coordinate, course, distance,
 * average speed, departure time and time format. toJson produces a JSON string, and
 * restoreFromJson reads the same keys back into the existing fields. The departure time is kept in
 * milliseconds in memory but stored as whole seconds under the key departureDatetime, so a round
 * trip drops the sub-second part. reset clears the numbers and stamps the current time.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class PointOnLoxodromeInputData extends InputData {

    public Coordinate departureCoordinate = new Coordinate();
    public double course = 0;
    public double distance = 0;
    public double averageSpeed = 0;
    /**
     * Milliseconds. For example, 1500 is written as 1 and comes back from restoreFromJson as 1000.
     */
    public long departureTimestamp = 0;
     /**
      * Written with name() and read back with TimeFormat.valueOf, so the stored text must match an
      * enum constant exactly, case included.
      */
     public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;


    /**
     * Returns the JSON text and also writes it to the info log. If any put throws JSONException,
     * the error is logged and null is returned.
     */
    @Override
    public String toJson() {
        try{
            JSONObject json = new JSONObject();
            json.put("departureCoordinate", departureCoordinate.toJson());
            json.put("departureDatetime", departureTimestamp / 1000);
            json.put("course", course);
            json.put("distance", distance);
            json.put("averageSpeed", averageSpeed);
            json.put("timeFormatsType", timeFormatsType.name());
            String str = json.toString();
            AppLog.info("PointOnLoxodromeInputData getJsonData  " + str);
            return str;
        } catch (JSONException e) {
            AppLog.error("PointOnLoxodromeInputData getJsonData " + e.getMessage());
        }
        return null;
    }

    /**
     * The coordinate is cleared in place rather than replaced, so anyone holding that Coordinate
     * sees it emptied.
     */
    @Override
    public void reset() {
        departureCoordinate.clear();
        course = 0;
        distance = 0;
        averageSpeed = 0;
        // The departure time becomes the current time rather than zero. timeFormatsType is left as
        // it was.
        departureTimestamp = Utility2.currentTimeMillis();
    }



    /**
     * Each key is read in its own try block, so a JSONException on one value is logged and the
     * remaining keys are still applied. Missing keys keep their current values, and unrecognised
     * keys only produce a warning.
     */
    @Override
    public void restoreFromJson(JSONObject valueJson) {

        AppLog.info("PointOnLoxodromeInputData restoreFromJson  valueJson" + valueJson);
        Iterator<String> keysItr = valueJson.keys();

        while (keysItr.hasNext()) {
            try {
                String key = keysItr.next();
                if (key.equals("course")) {
                    course = valueJson.getDouble(key);
                } else if (key.equals("distance")) {
                    distance = valueJson.getDouble(key);
                } else if (key.equals("averageSpeed")) {
                    averageSpeed = valueJson.getDouble(key);
                } else if (key.equals("timeFormatsType")) {
                    // valueOf throws IllegalArgumentException for an unknown name. That is not a
                    // JSONException, so it is not caught by the try block and it stops the rest of
                    // the restore.
                    timeFormatsType = TimeFormat.valueOf(valueJson.getString(key));
                } else if (key.equals("departureDatetime")) {
                    // Whole seconds become milliseconds; for example, 1700 becomes 1700000.
                    departureTimestamp = valueJson.getLong(key) * 1000;
                } else if (key.equals("departureCoordinate")) {
                    // Any value that is not a JSON object, such as a string or JSON null, is
                    // skipped, and the coordinate keeps its previous contents. An object is loaded
                    // into the existing Coordinate instance.
                    if (valueJson.get(key) instanceof JSONObject) {
                        JSONObject objectJSON = valueJson.getJSONObject(key);
                        departureCoordinate.fromJson(objectJSON);
                    }
                } else {
                    AppLog.warn("PointOnLoxodromeInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException e) {
                AppLog.error("PointOnLoxodromeInputData restoreFromJson " + e.getMessage());
            }
        }

        AppLog.info("PointOnLoxodromeInputData restoreFromJson  " + this.toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PointOnLoxodromeInputData{");
        sb.append("departureCoordinate=").append(departureCoordinate);
        sb.append(", course=").append(course);
        sb.append(", distance=").append(distance);
        sb.append(", averageSpeed=").append(averageSpeed);
        sb.append(", departureTimestamp=").append(departureTimestamp);
        sb.append(", timeFormatsType=").append(timeFormatsType);
        sb.append('}');
        return sb.toString();
    }
}
