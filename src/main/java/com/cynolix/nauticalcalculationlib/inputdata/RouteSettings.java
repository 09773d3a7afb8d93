/*
 * Holds one route's settings and its waypoint list, and converts them to and from JSON. The
 * constructor calls reset, so every field starts non-null with defaults. toJson writes the
 * settings under snake_case keys plus a planWaypoints array built from each waypoint's toJson.
 * restoreFromJson reads keys in iteration order, and the waypoint class it creates depends on
 * mode. restoreFromJsonString parses a string first and resets on null or empty input.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.DatumFilter;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

public class RouteSettings {
    private static String logTag = "PlanData";

    public Long id;
    public String description;
    public Boolean selected;
    public Double speed;
    public Long departureTime;
    public Long lastUpdate;
    public TimeFormat timeFormat;
    // this value identify the type of route
    public RouteMode mode;
    public DatumFilter datumFilter;
    /**
     * The list is raw, but toJson casts every element to RoutePlanWaypoint, so it must only hold
     * elements of that type.
     */
    public List waypoints = new ArrayList();

    public RouteSettings() {
        reset();
    }

    public JSONObject toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("id_plan", id);
            data.put("description", description);
            data.put("selected", selected);
            data.put("planned_speed", speed);
            data.put("planned_departure_timestamp", departureTime);
            data.put("last_modification_timestamp", lastUpdate);
            // The three enum fields are stored by name, so a null there would throw
            // NullPointerException; reset guarantees values.
            data.put("time_format", timeFormat.name());
            data.put("type", mode.name());
            data.put("result_to_show", datumFilter.name());
            JSONArray lines = new JSONArray();
            // Each element is serialised through its own toJson, and the resulting array keeps the
            // list order.
            for (Object line : waypoints) {
                RoutePlanWaypoint planWaypoint = (RoutePlanWaypoint) line;
                lines.put(planWaypoint.toJson());
            }
            data.put("planWaypoints", lines);
            return data;
        } catch (JSONException exception) {
            AppLog.error(logTag + " getJson " + exception.getMessage());
        }
        // Null is returned only when a put throws JSONException, which is logged under logTag.
        return null;
    }


    /**
     * Reset this class
     **/
    public void reset() {
        this.id = (long) -1;
        this.description = "";
        this.selected = false;
        this.speed = 0.0;
        // Both timestamps take the current time from Utility2, so a freshly reset route counts as
        // departing and updated now.
        this.departureTime = Utility2.currentTimeMillis();
        this.lastUpdate = Utility2.currentTimeMillis();
        this.timeFormat = TimeFormat.UTC;
        this.mode = RouteMode.PLANNING;
        this.datumFilter = DatumFilter.ONLY_RL;
        // The list is cleared in place, so references to it held elsewhere are emptied too.
        this.waypoints.clear();
    }


    public void restoreFromJsonString(String json) {
        // Null or empty input resets every field, but text that fails to parse only logs the error
        // and leaves all fields unchanged.
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                restoreFromJson(jsonObject);
            } catch (JSONException exception) {
                AppLog.error(logTag + " restoreFromJson " + exception.getMessage());
            }
        } else {
            reset();
        }
    }

    public void restoreFromJson(JSONObject data) {
        // Nothing is reset first, so fields whose keys are missing keep their current values.
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                if (key.equals("id_plan")) {
                    this.id = data.getLong(key);
                } else if (key.equals("description")) {
                    this.description = data.getString(key);
                } else if (key.equals("selected")) {
                    this.selected = data.getBoolean(key);
                } else if (key.equals("planned_speed") ) {
                    this.speed = data.getDouble(key);
                } else if (key.equals("planned_departure_timestamp")) {
                    this.departureTime = data.getLong(key );
                } else if (key.equals("last_modification_timestamp")) {
                    this.lastUpdate = data.getLong(key);
                } else if (key.equals("time_format")) {
                    // valueOf throws IllegalArgumentException for unknown names, and that is not
                    // caught by the JSONException handler.
                    this.timeFormat = TimeFormat.valueOf(data.getString(key));
                } else if (key.equals("type")) {
                    this.mode = RouteMode.valueOf(data.getString(key));
                } else if (key.equals("result_to_show")) {
                    this.datumFilter=DatumFilter.valueOf(data.getString(key));
                } else if (key.equals("planWaypoints")) {
                    // The list is cleared even when the value turns out not to be an array, so a
                    // non-array planWaypoints leaves the route with no waypoints.
                    this.waypoints.clear();
                    Object values = data.get(key);
                    if (values instanceof JSONArray) {
                        JSONArray list = (JSONArray) data.get(key);

                        for (int i = 0; i < list.length(); i++) {
                            // mode is read as it stands when this key is reached, so if type is
                            // visited later in the iteration the waypoint class follows the
                            // earlier mode.
                            if (mode == RouteMode.PLANNING) {
                                this.waypoints.add(new RoutePlanWaypoint(list.getJSONObject(i)));
                            } else {
                                this.waypoints.add(new ExecutedWaypointInputData(list.getJSONObject(i)));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException, for example from an array element that is not an object, ends
                // that key's loop and keeps the elements already added, while the other keys are
                // still processed.
                e.printStackTrace();
            }

        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PlanData{");
        sb.append("id_plan=").append(id);
        sb.append(", description='").append(description).append('\'');
        sb.append(", selected=").append(selected);
        sb.append(", planned_speed=").append(speed);
        sb.append(", planned_departure_timestamp=").append(departureTime);
        sb.append(", last_modification_timestamp=").append(lastUpdate);
        sb.append(", time_format=").append(timeFormat);
        sb.append(", type=").append(mode);
        sb.append(", result_to_show=").append(datumFilter);
        sb.append(", planWaypoints=").append(waypoints);
        sb.append('}');
        return sb.toString();
    }
}
