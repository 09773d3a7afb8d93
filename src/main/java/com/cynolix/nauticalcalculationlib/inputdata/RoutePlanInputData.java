/*
 * Keeps a list of route plan entries, the settings of the current plan in planData, the default
 * planning and execution distance types, and an optional first and last waypoint window over
 * planData's waypoints. createPlan builds a new RouteSettings with the next free id, selects it
 * and appends a PlanEntry for it to planList. getFirstWp and getLastWp turn the stored window
 * bounds into indices: -1 means no bound, and values past the end are pulled back to the last
 * waypoint. toJson and restoreFromJson save and load all of this under matching keys.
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
import com.cynolix.nauticalcalculationlib.enums.DistanceType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;

public class RoutePlanInputData extends InputData {
    private static String LOG_TAG = "RoutePlanInputData";
    public RouteSettings planData = new RouteSettings();
    public DistanceType defaultPlanningType = DistanceType.RL;
    public DistanceType defaultExecutionType = DistanceType.RL;
    public List<PlanEntry> planList = new ArrayList<>();
    public long idPlanSelected = 0;
    /**
     * -1 means unset; any other value is an index into planData.waypoints, checked only when read
     * through the getters.
     */
    private int firstWp = -1;
    private int lastWp = -1;

    @Override
    public String toJson() {
        try {
            JSONObject result = new JSONObject();
            JSONArray temp = new JSONArray();
            for (PlanEntry planEntry : planList) {
                temp.put(planEntry.toJson());
            }
            result.put("planList", temp);
            result.put("planData", planData.toJson());
            result.put("defaultPlanningType", this.defaultPlanningType);
            result.put("defaultExecutionType", this.defaultExecutionType);
            // The saved id is taken from planData.id, not from the idPlanSelected field, so after
            // a restore idPlanSelected names the plan held in planData.
            result.put("idPlanSelected", planData.id);
            result.put("firstWp", this.firstWp);
            result.put("lastWp", this.lastWp);
            String jsonString = result.toString();
            AppLog.info(LOG_TAG + " getJsonData  " + jsonString);
            return jsonString;
        } catch (JSONException e) {
            AppLog.error(LOG_TAG + " getJsonData " + e.getMessage());
        }

        return null;
    }

    @Override
    public void reset() {
        // Only planData and the waypoint window are reset; planList, idPlanSelected and the
        // default distance types keep their values.
        planData.reset();
        firstWp = -1;
        lastWp = -1;
    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info(LOG_TAG + " restoreFromJson  valueJson" + jsonObject);
        Iterator<String> iterator = jsonObject.keys();
        // Cleared before reading so that an object without firstWp or lastWp keys gives an
        // unbounded window instead of keeping the old bounds.
        firstWp = -1;
        lastWp = -1;
        while (iterator.hasNext()) {
            try {
                String s = iterator.next();
                if (s.equals("planData")) {
                    if (jsonObject.get(s) instanceof JSONObject) {
                        planData.restoreFromJson(jsonObject.getJSONObject(s));
                    }
                } else if (s.equals("defaultPlanningType")) {
                    this.defaultPlanningType = DistanceType.valueOf(jsonObject.getString(s));
                } else if (s.equals("defaultExecutionType")) {
                    this.defaultExecutionType = DistanceType.valueOf(jsonObject.getString(s));
                } else if (s.equals("planList")) {
                    // Cleared before the type check, so a value that is not an array leaves
                    // planList empty.
                    planList.clear();
                    if (jsonObject.get(s) instanceof JSONArray) {
                        JSONArray temp = (JSONArray) jsonObject.get(s);
                        for (int i = 0; i < temp.length(); i++) {
                            planList.add(new PlanEntry(temp.getJSONObject(i)));
                        }
                    }
                } else if (s.equals("idPlanSelected")) {
                    idPlanSelected = jsonObject.getInt(s);
                } else if (s.equals("firstWp")) {
                    firstWp = jsonObject.getInt(s);
                } else if (s.equals("lastWp")) {
                    lastWp = jsonObject.getInt(s);
                } else {
                    AppLog.warn(LOG_TAG + " restoreFromJson  NOT VALID <" + s + ">");
                }
            } catch (JSONException e) {
                AppLog.error(LOG_TAG + " restoreFromJson " + e.getMessage());
            }
        }
        AppLog.info(LOG_TAG + " restoreFromJson  " + toString());
    }

    public void createPlan(RouteMode mode, String name) {
        planData = new RouteSettings();
        // maxPlanId returns one more than the largest id in planList, so the new plan gets an id
        // that no listed plan uses.
        planData.id = maxPlanId();
        idPlanSelected = planData.id;
        planData.mode = mode;
        planData.description = name;
        planData.lastUpdate = Utility2.currentTimeMillis();
        planList.add(new PlanEntry(planData));
    }

    public void createPlanWithPoints(RouteMode mode, String name, List points) {
        createPlan(mode, name);
        // The caller's list is assigned, not copied, so later changes to it show up in the plan's
        // waypoints.
        planData.waypoints = points;
    }

    public int getFirstWp() {
        int size = planData.waypoints.size();
        // With no first bound the window starts at waypoint 0.
        if (firstWp == -1) {
            return 0;
        } else if (firstWp >= size) {
            firstWp = size - 1;
        }
        return firstWp;
    }

    public String getJsonDataPlan() {
        String result = planData.toJson().toString();
        AppLog.info(LOG_TAG + " getJsonDataPlan  " + result);
        return result;
    }

    public int getLastWp() {
        int size = planData.waypoints.size();

        // With no last bound the window runs to the final waypoint: 4 waypoints give 3, and an
        // empty list gives -1.
        if (lastWp == -1) {
            return size - 1;
        } else if (lastWp >= size) {
            lastWp = size - 1;
        }

        return lastWp;
    }

    private long maxPlanId() {
        long max = 0;

        // An empty planList yields 1; ids 2 and 7 yield 8.
        for (PlanEntry p : planList) {
            max = Math.max(max, p.idPlan);
        }

        return max + 1;
    }

    /**
     * Setters store the index without checking it and return this so calls can be chained; range
     * handling happens in the getters.
     */
    public RoutePlanInputData setFirstWp(int firstWp) {
        this.firstWp = firstWp;
        return this;
    }

    public RoutePlanInputData setLastWp(int lastWp) {
        this.lastWp = lastWp;
        return this;
    }

    @Override
    public String toString() {
        return "RoutePlanInputData{" +
                "planData=" + planData +
                ", defaultPlanningType=" + defaultPlanningType +
                ", defaultExecutionType=" + defaultExecutionType +
                ", planList=" + planList +
                ", idPlanSelected=" + idPlanSelected +
                '}';
    }
}
