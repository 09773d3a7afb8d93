/*
 * Holds the inputs for a route that also takes a limiting latitude: departure and arrival
 * coordinates, that latitude, an average speed, a departure time in milliseconds and a time
 * format. toJson writes them as one flat JSON object with the time in whole seconds.
 * restoreFromJson reads the keys back one by one into the existing objects. reset clears the
 * coordinates and the latitude and sets the departure time to now.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class RouteMixInputData extends InputData {
    public Coordinate departureCoordinate = new Coordinate();
    public Coordinate arrivalCoordinate = new Coordinate();
    public Latitude limitLatitude = new Latitude();
    public double averageSpeed = 0.0;
    /**
     * Held in milliseconds but stored in JSON as seconds, so 90061500 is saved as 90061 and
     * restored as 90061000.
     */
    public long departureTimestamp = 0;
    public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;

    public RouteMixInputData() {
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("departureCoordinate",departureCoordinate.toJson());
            jsonObject.put("arrivalCoordinate",arrivalCoordinate.toJson());
            jsonObject.put("limitLatitude",limitLatitude.toJson());
            jsonObject.put("departureDatetime",departureTimestamp/1000);
            jsonObject.put("averageSpeed",averageSpeed);
            // The enum is put as an object, not through name(), and restoreFromJson passes the
            // stored string straight to valueOf with no case change.
            jsonObject.put("timeFormatsType",timeFormatsType);

            String json = jsonObject.toString();
            AppLog.info("RouteMixInputData getJsonData  "+json);
            return json;

        } catch (JSONException e) {
            AppLog.error("RouteMixInputData getJsonData "+e.getMessage());
            // Null tells callers that a put failed.
            return null;
        }
    }

    @Override
    public void reset() {
        departureCoordinate.clear();
        arrivalCoordinate.clear();
        limitLatitude.reset();
        averageSpeed= 0.0;
        // The departure time becomes the current clock reading rather than zero.
        departureTimestamp= Utility2.currentTimeMillis();
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("RouteMixInputData restoreFromJson  valueJson" +valueJson);

        // Each key is read inside its own try, so a malformed value is logged and the next key is
        // still read; keys absent from the JSON leave their fields unchanged.
        Iterator<String> keys = valueJson.keys();
        while( keys.hasNext() ) {
            try {
                String variableName = keys.next();
                if (variableName.equals("departureCoordinate")) {
                    // The nested objects are filled in place through fromJson, and only when the
                    // value is a JSON object; any other value is skipped silently.
                    if( valueJson.get(variableName) instanceof JSONObject) {
                        JSONObject coordinateJson =  valueJson.getJSONObject(variableName);
                        this.departureCoordinate.fromJson(coordinateJson);
                    }
                }else if (variableName.equals("arrivalCoordinate")) {
                    if( valueJson.get(variableName) instanceof JSONObject) {
                        JSONObject coordinateJson =  valueJson.getJSONObject(variableName);
                        this.arrivalCoordinate.fromJson(coordinateJson);
                    }
                }else if (variableName.equals("limitLatitude")) {
                    if( valueJson.get(variableName) instanceof JSONObject) {
                        JSONObject coordinateJson =  valueJson.getJSONObject(variableName);
                        this.limitLatitude.fromJson(coordinateJson);
                    }
                }else if (variableName.equals("departureDatetime")) {
                    // Turns whole seconds back into milliseconds, e.g. 90061 becomes 90061000.
                    this.departureTimestamp= valueJson.getLong(variableName)*1000;
                }else if (variableName.equals("averageSpeed")) {
                    this.averageSpeed = valueJson.getDouble(variableName);
                }else if (variableName.equals("timeFormatsType")) {
                    // An unknown name throws IllegalArgumentException, which the JSONException
                    // catch below does not take.
                    this.timeFormatsType = TimeFormat.valueOf( valueJson.getString(variableName) );
                }else{
                    AppLog.warn("RouteMixInputData restoreFromJson  NOT VALID <"+variableName+">");
                }
            }catch(JSONException e) {
                AppLog.error("RouteMixInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("RouteMixInputData restoreFromJson  "+toString() );
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("WaypointRouteInputData{");
        sb.append("departureCoordinate=").append(departureCoordinate);
        sb.append(", arrivalCoordinate=").append(arrivalCoordinate);
        sb.append(", limitLatitude=").append(limitLatitude);
        sb.append(", averageSpeed=").append(averageSpeed);
        sb.append(", departureTimestamp=").append(departureTimestamp);
        sb.append(", timeFormatsType=").append(timeFormatsType);
        sb.append('}');
        return sb.toString();
    }
}
