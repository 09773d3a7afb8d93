/*
 * Holds the inputs for a collision check between two ships, A and B, each with a position, name,
 * timestamp and speed, plus a time display format. toJson flattens both ships into one JSON object
 * using shipA_ and shipB_ key prefixes. restoreFromJson maps the same keys back, so key names must
 * match between the two methods.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.ShipData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

public class LoxoCollisionInputData extends InputData {
    public ShipData shipA = new ShipData("A");
    public ShipData shipB = new ShipData("B");
    public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;


    @Override
    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("shipA_point", shipA.position.toJson());
            result.put("shipA_name", shipA.name);
            // Timestamps are kept in milliseconds but written in whole seconds; integer division
            // drops the remainder, so 1500 ms is written as 1 and restores as 1000 ms.
            result.put("shipA_timestamp", shipA.timestamp / 1000);
            result.put("shipA_speed", shipA.speed);

            result.put("shipB_point", shipB.position.toJson());
            result.put("shipB_name", shipB.name);
            result.put("shipB_timestamp", shipB.timestamp / 1000);
            result.put("shipB_speed", shipB.speed);

            result.put("timeFormatsType", timeFormatsType.name());

            String jsonString = result.toString();
            AppLog.info("LoxoCollisionInputData getJsonData  " + jsonString);
            return jsonString;
        } catch (JSONException e) {
            AppLog.error("LoxoCollisionInputData getJsonData " + e.getMessage());
        }

        return null;
    }

    @Override
    public void reset() {
        // No constructor in this class calls reset, so until it runs each timestamp holds whatever
        // ShipData gave it.
        shipA.position.clear();
        shipB.position.clear();
        // Chained assignment gives both ships a speed of zero and the same current time in
        // milliseconds.
        shipA.speed = shipB.speed = 0;
        shipA.timestamp = shipB.timestamp = Utility2.currentTimeMillis();
    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info("LoxoCollisionInputData restoreFromJson  valueJson" + jsonObject);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            try {
                String s = iterator.next();
                if (s.equals("shipA_point")) {
                    // A point value that is not a JSON object is skipped without a log entry,
                    // leaving that ship's position unchanged.
                    if (jsonObject.get(s) instanceof JSONObject) {
                        JSONObject temp = jsonObject.getJSONObject(s);
                        shipA.position.fromJson(temp);
                    }
                } else if (s.equals("shipB_point")) {
                    if (jsonObject.get(s) instanceof JSONObject) {
                        JSONObject temp = jsonObject.getJSONObject(s);
                        shipB.position.fromJson(temp);
                    }
                } else if (s.equals("shipA_timestamp")) {
                    // Seconds from JSON are scaled back to milliseconds to match what toJson
                    // divided.
                    shipA.timestamp = jsonObject.getLong(s) * 1000;
                } else if (s.equals("shipB_timestamp")) {
                    shipB.timestamp = jsonObject.getLong(s) * 1000;
                } else if (s.equals("shipA_speed")) {
                    shipA.speed = jsonObject.getDouble(s);
                } else if (s.equals("shipB_speed")) {
                    shipB.speed = jsonObject.getDouble(s);
                } else if (s.equals("shipA_name")) {
                    shipA.name = jsonObject.getString(s);
                } else if (s.equals("shipB_name")) {
                    shipB.name = jsonObject.getString(s);
                } else if (s.equals("timeFormatsType")) {
                    // The name is not upper-cased here, so it must match a TimeFormat constant
                    // exactly; an unknown name throws IllegalArgumentException, which the
                    // JSONException handler does not catch.
                    timeFormatsType = TimeFormat.valueOf(jsonObject.getString(s));
                } else {
                    // Any key outside the nine written by toJson is only logged.
                    AppLog.warn("LoxoCollisionInputData restoreFromJson  NOT VALID <" + s + ">");
                }
            } catch (JSONException e) {
                AppLog.error("LoxoCollisionInputData restoreFromJson " + e.getMessage());
            }
        }
        AppLog.info("LoxoCollisionInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        return "LoxoCollisionInputData{" +
                "shipA=" + shipA +
                ", shipB=" + shipB +
                ", timeFormatsType=" + timeFormatsType +
                '}';
    }
}
