/*
 * Represents one route waypoint with a coordinate, a note, two UTC offsets, a distance type and a
 * route mode, and turns it into or reads it from a JSONObject. toJson writes the coordinate, the
 * note, timezone as decimal hours and both enums by name. restoreFromJson reads these back and
 * builds a new UtcOffset from the stored hours. timezoneRef is not in the JSON, so a waypoint
 * built from JSON keeps the default UtcOffset from its field initializer.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import com.cynolix.nauticalcalculationlib.enums.DistanceType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class RoutePlanWaypoint
{
    public RouteMode type;
    public UtcOffset timezone = new UtcOffset(); 
    public UtcOffset timezoneRef = new UtcOffset();
    public String note;
    /**
     * Prefix added to this class's log messages.
     */
    private static String LOG_TAG = "RoutePlanWaypoint";
    public DistanceType waypointType;
    public Coordinate coordinate; 

    public RoutePlanWaypoint(Coordinate c, UtcOffset timezone, UtcOffset timezoneRef, String note, DistanceType wtype, RouteMode type){
        coordinate = c;
        this.timezone = timezone;
        this.timezoneRef = timezoneRef ;
        this.note = note;
        waypointType  = wtype;
        this.type = type;
    }

    /**
     * Field initializers run before this call, so timezone and timezoneRef start as default
     * UtcOffset objects and coordinate starts as null.
     */
    public RoutePlanWaypoint(JSONObject jsonobject){
        restoreFromJson(jsonobject);
    }

    public JSONObject toJson() {
        // coordinate, waypointType and type are dereferenced with no null checks, so they must be
        // set before this is called; a JSONException is logged and null returned.
        try {
            JSONObject json = new JSONObject();

            json.put("coordinate", coordinate.toJson());
            json.put("note", note);

            json.put("timezone", timezone.getDecimalHours());

            json.put("waypointType", waypointType.name());
            json.put("type", type.name());

            return json;
        } catch (JSONException e) {
            AppLog.error( LOG_TAG + " getJson " + e.getMessage());
        }
        return null;
    }

    public void restoreFromJson(JSONObject valueJson) {

        // Keys other than the five handled below are skipped without logging, and each key has its
        // own try so one bad value does not stop the rest.
        for (Iterator<String> jkeys = valueJson.keys(); ((Iterator) jkeys).hasNext(); ) {
            try {
                String key = jkeys.next();

                if (key.equals("coordinate")) {
                    if (valueJson.get(key) instanceof JSONObject) {
                        // A coordinate is created only when none exists: a waypoint built from
                        // JSON gets a new one, while an existing waypoint has its coordinate
                        // updated in place.
                        if (coordinate == null)
                            coordinate = new Coordinate();
                        coordinate.fromJson(valueJson.getJSONObject(key));
                    }
                } else if (key.equals("note"))
                    note = valueJson.getString(key);

                else if (key.equals("timezone"))
                    timezone = new UtcOffset(valueJson.getDouble(key));

                else if (key.equals("waypointType"))
                    waypointType = DistanceType.valueOf(valueJson.getString(key));

                else if (key.equals("type"))
                    type = RouteMode.valueOf(valueJson.getString(key));

            } catch (JSONException e) {
                AppLog.error( LOG_TAG + " restoreFromJson " + e.getMessage());
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("RoutePlanWaypoint{");
        buffer.append("coordinate=");
        buffer.append(coordinate);
        buffer.append(", note='");
        buffer.append(note);
        buffer.append('\'');
        buffer.append(", timezone=");
        buffer.append(timezone);
        buffer.append(", timezoneRef=");
        buffer.append(timezoneRef);
        buffer.append(", waypointType=");
        buffer.append(waypointType);
        buffer.append(", type=");
        buffer.append(type);
        buffer.append('}');
        return buffer.toString();
    }
}
