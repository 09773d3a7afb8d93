/*
 * Route waypoint for the execution mode that adds an arrival time to the inherited coordinate,
 * time zones, note and distance type. The arrival time moves between memory and JSON with a factor
 * of 1000, and the JSON constructor first lets the superclass parse its fields, then picks out
 * "arrivalTimestamp". getTimeForMode chooses which inherited time zone applies for a given time
 * format.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.DistanceType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

public class ExecutedWaypointInputData extends RoutePlanWaypoint {
    private static String TAG = "RoutePlanWaypointExecuted";
    /**
     * Held at 1000 times the JSON "arrivalTimestamp" value: toJson divides by 1000 and the JSON
     * constructor multiplies back, so 90,500 is written as 90 and read back as 90,000.
     */
    public long arrivalTime;

    public ExecutedWaypointInputData(Coordinate coordinate, UtcOffset timezone, UtcOffset timezoneAtPosition, long arrivalTime, String note, DistanceType distanceType) {
        super(coordinate, timezone, timezoneAtPosition, note, distanceType, RouteMode.EXECUTION);
        // The given arrival time is stored only after Utility2.truncateToMinute has processed it.
        this.arrivalTime = Utility2.truncateToMinute(arrivalTime);
    }

    /**
     * The superclass constructor consumes its own keys first; this loop then picks out only
     * "arrivalTimestamp" and passes over all other keys without a warning.
     */
    public ExecutedWaypointInputData(JSONObject valueJson) {
        super(valueJson);
        for (Iterator<String> iter = valueJson.keys(); iter.hasNext(); ) {
            try {
                String k = iter.next();
                if(k.equals("arrivalTimestamp")) {
                    // If the key is absent, or reading it throws, arrivalTime keeps its default of
                    // 0.
                    arrivalTime = valueJson.getLong(k) * 1000L;
                }
            } catch (JSONException e) {
                AppLog.error(TAG + " restoreFromJson " + e.getMessage());
            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            // Adds the arrival time to the superclass JSON object; on a JSONException the error is
            // logged and null is returned.
            JSONObject jsonData = super.toJson();
            jsonData.put("arrivalTimestamp", arrivalTime/1000L);
            return jsonData;
        } catch (JSONException e) {
            AppLog.error(TAG + " getJson " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the manual time zone for both manual formats and timezoneRef for LOCAL_AUTO; every
     * other format gives null, so callers must check for it.
     */
    public UtcOffset getTimeForMode(TimeFormat timeFormat) {
        switch (timeFormat) {
            case LOCAL_MANUAL_1H:
            case LOCAL_MANUAL_15M:
                return timezone;
            case LOCAL_AUTO:
                return timezoneRef;
            default:
                break;
        }

        return null;
    }

    @Override
    public String toString() {
        return "RoutePlanWaypointExecuted{" +
                super.toString() +
                ", arrivalTimestamp=" + arrivalTime +
                '}';
    }
}
