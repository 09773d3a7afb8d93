/*
 * Holds the input for a route between a departure and an arrival coordinate: waypoint count, two
 * int delta values, average speed, departure time, waypoint type and time format. The departure
 * time is kept in milliseconds but written as whole seconds under departureDatetime. Both reset
 * and restoreFromJson set waypointType to FIXED_DISTANCE first, so it is non-null after either
 * call.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.waypoint.WaypointType;

/**
 * Input for a route split into waypoints; serialized by toJson and read back by
 * restoreFromJson with the same key names.
 */
public class WaypointRouteInputData extends InputData {

    public Coordinate departureCoordinate = new Coordinate();
    public Coordinate arrivalCoordinate = new Coordinate();
    public int waypointNumber = 0;
    /**
     * The field initialisers give waypointNumber 0, while reset gives it 10. Both delta values
     * start at 10 either way.
     */
    public int deltaLatitude = 10;
    public int deltaLongitudine = 10;
    public double averageSpeed = 0;
    public long departureTimestamp = 0;
    /**
     * Null until reset or restoreFromJson runs.
     */
    public WaypointType waypointType;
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
            json.put("arrivalCoordinate", arrivalCoordinate.toJson());
            // The two enums are put as objects rather than through name(), so the written text is
            // their string form; restoreFromJson reads it back with getString. A null waypointType
            // drops the key, because org.json's put removes a key when given null.
            json.put("waypointType", waypointType);
            json.put("departureDatetime", departureTimestamp / 1000);
            json.put("averageSpeed", averageSpeed);
            json.put("timeFormatsType", timeFormatsType);
            json.put("waypointNumber", waypointNumber);
            json.put("deltaLatitude", deltaLatitude);
            json.put("deltaLongitudine", deltaLongitudine);
            String str = json.toString();
            AppLog.info("WaypointRouteInputData getJsonData  " + str);
            return str;
        } catch (JSONException e) {
            AppLog.error("WaypointRouteInputData getJsonData " + e.getMessage());
        }
        return null;
    }

    /**
     * reset leaves timeFormatsType unchanged.
     */
    @Override
    public void reset() {

        // New Coordinate objects replace the old ones, so references taken before reset keep their
        // old values instead of being cleared.
        departureCoordinate = new Coordinate();
        arrivalCoordinate = new Coordinate();
        departureTimestamp = Utility2.currentTimeMillis();
        averageSpeed = 0;

        waypointNumber = 10;
        deltaLongitudine = 10;
        deltaLatitude = 10;
        waypointType = WaypointType.FIXED_DISTANCE;
    }



    /**
     * Each key is read in its own try block, so one bad value is logged and the remaining keys
     * still load. Missing keys keep their current values, except that waypointType always starts
     * from FIXED_DISTANCE.
     */
    @Override
    public void restoreFromJson(JSONObject valueJson) {

        AppLog.info("WaypointRouteInputData restoreFromJson  valueJson" + valueJson);
        Iterator<String> keysItr = valueJson.keys();
        // Set before the loop, so JSON without a waypointType key still leaves a non-null type.
        waypointType = WaypointType.FIXED_DISTANCE;

        while (keysItr.hasNext()) {
            try {
                String key = keysItr.next();
                if (key.equals("departureCoordinate")) {
                    if (valueJson.get(key) instanceof JSONObject) {
                        JSONObject objectJSON = valueJson.getJSONObject(key);
                        departureCoordinate.fromJson(objectJSON);
                    }
                } else if (key.equals("arrivalCoordinate")) {
                    if (valueJson.get(key) instanceof JSONObject) {
                        JSONObject objectJSON = valueJson.getJSONObject(key);
                        arrivalCoordinate.fromJson(objectJSON);
                    }
                } else if (key.equals("departureDatetime")) {
                    // Seconds back to milliseconds, the inverse of the division in toJson.
                    departureTimestamp = valueJson.getLong(key) * 1000;
                } else if (key.equals("averageSpeed")) {
                    averageSpeed = valueJson.getDouble(key);
                } else if (key.equals("waypointNumber")) {
                    waypointNumber = valueJson.getInt(key);
                } else if (key.equals("deltaLatitude")) {
                    deltaLatitude = valueJson.getInt(key);
                } else if (key.equals("deltaLongitudine")) {
                    deltaLongitudine = valueJson.getInt(key);
                } else if (key.equals("timeFormatsType")) {
                    // The name is not upper-cased here, unlike waypointType, so the case must
                    // match exactly. An unknown name throws IllegalArgumentException, which is not
                    // caught here and stops the restore.
                    timeFormatsType = TimeFormat.valueOf(valueJson.getString(key));
                } else if (key.equals("waypointType")) {
                    // Upper-casing the name lets "fixed_distance" resolve to FIXED_DISTANCE. An
                    // unknown name throws IllegalArgumentException, which is not caught here and
                    // ends the loop.
                    waypointType = WaypointType.valueOf(valueJson.getString(key).toUpperCase());
                } else {
                    AppLog.warn("WaypointRouteInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException e) {
                AppLog.error("WaypointRouteInputData restoreFromJson " + e.getMessage());
            }
        }

        AppLog.info("WaypointRouteInputData restoreFromJson  " + this.toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("WaypointRouteInputData{");
        sb.append("departureCoordinate=").append(departureCoordinate);
        sb.append(", arrivalCoordinate=").append(arrivalCoordinate);
        sb.append(", waypointNumber=").append(waypointNumber);
        sb.append(", deltaLatitude=").append(deltaLatitude);
        sb.append(", deltaLongitudine=").append(deltaLongitudine);
        sb.append(", averageSpeed=").append(averageSpeed);
        sb.append(", departureTimestamp=").append(departureTimestamp);
        sb.append(", waypointType=").append(waypointType);
        sb.append(", timeFormatsType=").append(timeFormatsType);
        sb.append('}');
        return sb.toString();
    }
}
