/*
 * Holds the inputs for the coordinate utility tools and converts them to and from JSON. Those
 * inputs are a GHA, a latitude and a longitude, departure and arrival pairs of each, a meridional
 * part and the selected SailingProblem. toJson writes each field under a fixed key, nesting each
 * coordinate's own toJson output. restoreFromJson reads keys in whatever order the object yields
 * them, skips coordinate entries that are not JSON objects, and logs unknown keys. reset returns
 * the coordinates and the meridional part to their defaults but keeps utilityType.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;
import com.cynolix.nauticalcalculationlib.measure.ArcMinutes;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.SailingProblem;

// This class stores all coordinate utility inputs and converts them to and from JSON
public class CoordinateUtilityInputData extends InputData {


    // GHA input
    public GreenwichHourAngle gha = new GreenwichHourAngle();
    // latitude input
    public Latitude latitude = new Latitude();
    // coordinate difference input for latitude
    public Latitude arrivalLatitude = new Latitude();
    public Latitude departureLatitude = new Latitude();

    // Longitude  input
    public Longitude longitude = new Longitude();
    // coordinate difference input for longitude
    public Longitude arrivalLongitude = new Longitude();
    public Longitude departureLongitude = new Longitude();
    // input data for mercator calculation
    public ArcMinutes meridionalPart = new ArcMinutes();
    // set the type of tools to use
    public SailingProblem utilityType=SailingProblem.LATITUDE_DIFFERENCE;

    // This function transforms all data into a JSON string and returns null in case of errors
    @Override
    public String toJson() {
        try {
            JSONObject data = new JSONObject();
            // The tool type is stored by its enum name so restoreFromJson can rebuild it with
            // valueOf, which means renaming a constant makes earlier JSON unreadable.
            data.put("utilityType", utilityType.name());
            // The meridional part is written as a plain number, not as a nested object like the
            // coordinates, and restoreFromJson reads it back with getDouble.
            data.put("meridionalPart", meridionalPart.value);
            data.put("latitude", latitude.toJson());
            data.put("departureLatitude", departureLatitude.toJson());
            data.put("arrivalLatitude", arrivalLatitude.toJson());
            data.put("arrivalLongitude", arrivalLongitude.toJson());
            data.put("departureLongitude", departureLongitude.toJson());
            data.put("longitude", longitude.toJson());
            data.put("gha", gha.toJson());
            String result = data.toString();
            AppLog.info("CoordinateUtilityInputData getJsonData  " + result);
            return result;
        } catch (JSONException exception) {
            AppLog.error("CoordinateUtilityInputData getJsonData " + exception.getMessage());
        }
        // Null is returned only when a put throws JSONException, so callers must handle a null
        // result.
        return null;
    }

    @Override
    public void reset() {
        // utilityType is not touched here, so the selected tool survives a reset.
        gha.reset();
        latitude.reset();
        departureLatitude.reset();
        arrivalLatitude.reset();
        arrivalLongitude.reset();
        departureLongitude.reset();
        longitude.reset();
        meridionalPart.value=0.0;
    }

    // valueJson this parameter contain JSON object
    // This method fill correctly all needed values
    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("CoordinateUtilityInputData restoreFromJson  valueJson" + valueJson);
        // No reset is done first, so any field whose key is absent from valueJson keeps its
        // current value.
        Iterator<String> iterator = valueJson.keys();
        while (iterator.hasNext()) {
            // The try sits inside the loop, so a bad value under one key is logged and the
            // remaining keys are still restored.
            try {
                String key = iterator.next();
                if (key.equals("utilityType")) {
                    // valueOf throws IllegalArgumentException for an unknown name, and that is not
                    // caught by the JSONException handler, so it ends the whole restore.
                    utilityType = SailingProblem.valueOf(valueJson.getString(key));
                } else if (key.equals("meridionalPart")) {
                    meridionalPart.value = valueJson.getDouble(key);
                } else if (key.equals("departureLatitude")) {
                    Object values = valueJson.get(key);
                    // A value that is not a JSON object, such as a string or JSON null, is skipped
                    // without a log entry, and the coordinate keeps its current value.
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        departureLatitude.fromJson(mainObject);
                    }
                } else if (key.equals("latitude")) {
                    Object values = valueJson.get(key);
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        latitude.fromJson(mainObject);
                    }
                } else if (key.equals("arrivalLatitude")) {
                    Object values = valueJson.get(key);
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        arrivalLatitude.fromJson(mainObject);
                    }
                } else if (key.equals("arrivalLongitude")) {
                    Object values = valueJson.get(key);
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        arrivalLongitude.fromJson(mainObject);
                    }
                } else if (key.equals("departureLongitude")) {
                    Object values = valueJson.get(key);
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        departureLongitude.fromJson(mainObject);
                    }
                } else if (key.equals("longitude")) {
                    Object values = valueJson.get(key);
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        longitude.fromJson(mainObject);
                    }
                } else if (key.equals("gha")) {
                    Object values = valueJson.get(key);
                    if (values instanceof JSONObject) {
                        JSONObject mainObject = valueJson.getJSONObject(key);
                        gha.fromJson(mainObject);
                    }
                } else {
                    // Unknown keys are only logged as warnings, so extra fields in stored JSON do
                    // not stop the restore.
                    AppLog.warn("CoordinateUtilityInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException exception) {
                AppLog.error("CoordinateUtilityInputData restoreFromJson " + exception.getMessage());
            }
        }
        // The restored state is logged through toString once all keys have been handled.
        AppLog.info("CoordinateUtilityInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CoordinateUtilityInputData{");
        sb.append("utilityType=").append(utilityType);
        sb.append(", gha=").append(gha);
        sb.append(", latitude=").append(latitude);
        sb.append(", meridionalPart=").append(meridionalPart);
        sb.append(", arrivalLatitude=").append(arrivalLatitude);
        sb.append(", departureLatitude=").append(departureLatitude);
        sb.append(", arrivalLongitude=").append(arrivalLongitude);
        sb.append(", departureLongitude=").append(departureLongitude);
        sb.append(", longitude=").append(longitude);
        sb.append('}');
        return sb.toString();
    }
}
