/*
 * Holds the inputs for a tidal current calculation: the current time, two slack times, a start and
 * end time, current and maximum speeds, and a calculation type. The constructor creates all five
 * TimeOfDay objects before calling reset, because reset calls reset on each of them. toJson writes
 * a flat JSON string with the times as nested values; restoreFromJson reads them back key by key.
 * reset leaves the calculation type unchanged; restoreFromJson sets it back to SPEED_AT_TIME
 * before reading the keys.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.CalculationType;

/**
 * Input data for the tidal current calculation
 */
public class TidalCurrentInputData extends InputData {

    /**
     * The five time objects are created once in the constructor and then updated in place by reset
     * and fromJson, so references held elsewhere stay valid.
     */
    public TimeOfDay currentTime;
    public TimeOfDay slackTime0;
    public TimeOfDay slackTime1;

    public TimeOfDay startTime;
    public TimeOfDay endTime;

    public double currentSpeed;
    public double maxSpeed;

    /**
     * Starts as SPEED_AT_TIME; it is changed only by a restore, not by reset.
     */
    public CalculationType type;

    public TidalCurrentInputData() {
        currentTime = new TimeOfDay();
        slackTime0 = new TimeOfDay();
        slackTime1 = new TimeOfDay();
        startTime = new TimeOfDay();
        endTime = new TimeOfDay();
        type = CalculationType.SPEED_AT_TIME;
        // Must run after the TimeOfDay objects exist, or reset would call reset on null fields.
        this.reset();
    }

    @Override
    public void reset(){
        // Clears times and speeds but keeps type as it is.
        slackTime0.reset();
        slackTime1.reset();
        currentTime.reset();
        startTime.reset();
        endTime.reset();
        currentSpeed = 0;
        maxSpeed = 0;
    }

    @Override
    public String toJson(){
        try {
            JSONObject valueJson = new JSONObject();
            valueJson.put("currentSpeed", currentSpeed);
            valueJson.put("maxSpeed", maxSpeed);
            valueJson.put("currentTime", currentTime.toJson());
            valueJson.put("slackTime0", slackTime0.toJson());
            valueJson.put("slackTime1", slackTime1.toJson());
            valueJson.put("startTime", startTime.toJson());
            valueJson.put("endTime", endTime.toJson());
            // Written with name(); restore upper-cases before valueOf, so the stored name is read
            // back as the same constant.
            valueJson.put("type", type.name());

            String data = valueJson.toString();
            AppLog.info("TidalCurrentInputData getJsonData  " + data);
            return data;
        } catch (JSONException e) {
            AppLog.error("TidalCurrentInputData getJsonData " + e.getMessage());
        }

        // Reached only after a JSONException, which yields null instead of a string.
        return null;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("TidalCurrentInputData restoreFromJson  valueJson" + valueJson);

        // Set before the loop, so JSON without a "type" key gives SPEED_AT_TIME, while other
        // missing keys keep their current values.
        type = CalculationType.SPEED_AT_TIME;
        // Each key is read in its own try, so a failure is logged and the next key is still
        // processed.
        for (Iterator<String> iter = valueJson.keys(); iter.hasNext();) {
            try {
                String k = iter.next();

                if (k.equals("type")) {
                    // A name that matches no constant makes valueOf throw
                    // IllegalArgumentException, which the JSONException catch does not handle.
                    type = CalculationType.valueOf(valueJson.getString(k).toUpperCase());
                } else if (k.equals("currentSpeed")) {
                    currentSpeed = valueJson.getDouble(k);
                } else if (k.equals("maxSpeed")) {
                    maxSpeed = valueJson.getDouble(k);
                } else if (k.equals("currentTime")) {
                    // Each time is restored in place from a nested JSON object; getJSONObject
                    // throws for any other value, which is logged and skipped.
                    currentTime.fromJson(valueJson.getJSONObject(k));
                } else if (k.equals("slackTime0")) {
                    slackTime0.fromJson(valueJson.getJSONObject(k));
                } else if (k.equals("slackTime1")) {
                    slackTime1.fromJson(valueJson.getJSONObject(k));
                } else if (k.equals("startTime")) {
                    startTime.fromJson(valueJson.getJSONObject(k));
                } else if (k.equals("endTime")) {
                    endTime.fromJson(valueJson.getJSONObject(k));
                } else {
                    // Keys that match no field are logged as warnings and ignored.
                    AppLog.warn("TidalCurrentInputData restoreFromJson  NOT VALID <" + k +">");
                }


            } catch (JSONException e) {
                AppLog.error("TidalCurrentInputData restoreFromJson " + e.getMessage());
            }
        }


        AppLog.info("TidalCurrentInputData restoreFromJson  " + this.toString());
    }

    @Override
    public String toString() {
        // Lists every field that toJson writes.
        return "TidalCurrentInputData{" +
                "maxSpeed=" + maxSpeed +
                ", slackTime0=" + slackTime0 +
                ", slackTime1=" + slackTime1 +
                ", currentSpeed=" + currentSpeed +
                ", currentTime=" + currentTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", type=" + type +
                '}';
    }
}
