/*
 * Holds a short summary of a route: its id, description, RouteMode and a change timestamp. It is
 * built either from a RouteSettings or from JSON, and written back with the keys id_plan,
 * description, last_change and type. The JSON constructor only runs restoreFromJson, so keys
 * missing from the input leave idPlan and lastChange at 0, description null and type PLANNING.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;

public class PlanEntry {
    public long idPlan;
    public String description;
    public long lastChange;
    public RouteMode type=RouteMode.PLANNING;

    public PlanEntry(RouteSettings data) {
        // data.id is a boxed Long and is unboxed here, so a null id throws NullPointerException;
        // RouteSettings.reset sets it to -1.
        this.idPlan = data.id;
        this.description = data.description;
        this.type=data.mode;
        // lastChange is the time this entry is created, not the route's lastUpdate.
        this.lastChange = Utility2.currentTimeMillis();
    }

    public JSONObject toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("id_plan", idPlan);
            data.put("description", description);
            data.put("last_change", lastChange);
            data.put("type", type.name());
            return data;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Null is returned when a put throws JSONException, after the stack trace is printed.
        return null;
    }

    public void restoreFromJson(JSONObject data) {
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                if (key.equals("id_plan")) {
                    this.idPlan = data.getLong(key);
                } else if (key.equals("description")) {
                    this.description = data.getString(key);
                } else if (key.equals("type")) {
                    // valueOf throws IllegalArgumentException for an unknown mode name, and that
                    // escapes the JSONException handler.
                    this.type = RouteMode.valueOf(data.getString(key));
                } else if (key.equals("last_change")) {
                    this.lastChange = data.getLong(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PlanItem{");
        sb.append("id_plan=").append(idPlan);
        sb.append(", description='").append(description).append('\'');
        sb.append(", type=").append(type);
        sb.append(", last_change=").append(lastChange);
        sb.append('}');
        return sb.toString();
    }

    public PlanEntry(JSONObject data) {
        restoreFromJson(data);
    }
}
