/*
 * Holds the inputs of the route correction calculation (departure, arrival and current-position
 * coordinates plus a Datum type) and converts them to and from JSON with the same four keys in
 * both directions. Within this class each Coordinate object is only cleared by reset or filled in
 * place by fromJson and is never replaced.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.Datum;

public class RouteCorrectionInputData extends InputData {

    public Coordinate departureCoordinate = new Coordinate();// waypoint di partenza
    public Coordinate arrivalCoordinate = new Coordinate();// waypoint di arrivo
    public Coordinate currentPosition = new Coordinate();// waypoint corrente
    /**
     * reset does not touch this field, so the Datum keeps its last value after a reset. It starts
     * as RL.
     */
    public Datum type = Datum.RL;

    public RouteCorrectionInputData() {
        super();

    }

    @Override
    public String toJson() {
        // Returns null instead of a string when any put throws JSONException, so callers must
        // check the result.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("departureCoordinate", departureCoordinate.toJson());
            jsonObject.put("arrivalCoordinate", arrivalCoordinate.toJson());
            jsonObject.put("currentPosition", currentPosition.toJson());
            jsonObject.put("type", type.name());

            String jsonString = jsonObject.toString();

            AppLog.info("RouteCorrectionInputData getJsonData  " + jsonString);

            return jsonString;

        } catch (JSONException e) {

            AppLog.error("RouteCorrectionInputData getJsonData " + e.getMessage());
            return null;
        }


    }

    @Override
    public void reset() {
        departureCoordinate.clear();
        arrivalCoordinate.clear();
        currentPosition.clear();
    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info("RouteCorrectionInputData restoreFromJson  valueJson" + jsonObject);

        Iterator<String> keys = jsonObject.keys();

        // The try wraps a single key, so a bad entry is logged and the loop goes on to the next
        // key. Keys not present leave their fields unchanged.
        while (keys.hasNext()) {
            try {
                String kEy = keys.next();

                if (kEy.equals("departureCoordinate")) {

                    // Only a nested JSON object is passed to fromJson. A value of another type
                    // under this key is skipped with no log entry.
                    if (jsonObject.get(kEy) instanceof JSONObject) {
                        JSONObject json = jsonObject.getJSONObject(kEy);
                        departureCoordinate.fromJson(json);
                    }
                } else if (kEy.equals("arrivalCoordinate")) {

                    if (jsonObject.get(kEy) instanceof JSONObject) {
                        JSONObject json = jsonObject.getJSONObject(kEy);


                        arrivalCoordinate.fromJson(json);
                    }
                } else if (kEy.equals("currentPosition")) {

                    if (jsonObject.get(kEy) instanceof JSONObject) {
                        JSONObject json = jsonObject.getJSONObject(kEy);


                        currentPosition.fromJson(json);
                    }
                } else if (kEy.equals("type")) {
                    String value = jsonObject.getString(kEy);
                    // The stored name must match a Datum constant exactly, including case, or
                    // valueOf throws IllegalArgumentException.
                    type = Datum.valueOf(value);
                } else {
                    AppLog.warn("RouteCorrectionInputData restoreFromJson  NOT VALID <" + kEy + ">");

                }
            } catch (JSONException e) {
                AppLog.error("RouteCorrectionInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("RouteCorrectionInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        // The text starts with the label WaypointRouteInputData and does not include type.
        final StringBuffer sb = new StringBuffer("WaypointRouteInputData{");
        sb.append("departureCoordinate=").append(departureCoordinate);
        sb.append(", arrivalCoordinate=").append(arrivalCoordinate);
        sb.append(", currentPosition=").append(currentPosition);
        sb.append('}');
        return sb.toString();
    }
}
