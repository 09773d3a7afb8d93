/*
 * Holds the five numbers of a wheel-over calculation and converts them to and from JSON whose keys
 * equal the field names. The numbers are speed, rate of turn, current and next course, and
 * distance to waypoint. toJson returns null if building the object fails. restoreFromJson sets
 * only the fields whose keys are present and logs any unknown key. reset puts all five back to 0,
 * the same as their initial values.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class WheelOverInputData extends InputData
{
    /**
     * Every field starts at 0, the same value reset assigns.
     */
    public double speed = 0;
    public double rateOfTurn = 0;
    public double nextCourse = 0;
    public double currentCourse = 0;
    public double distanceToWaypoint = 0;

    @Override
    public String toJson()
    {
        // Null signals a failure to build the JSON, so callers never receive a partial string.
        String message = null;

        try
        {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("speed", speed);
            jsonObject.put("rateOfTurn", rateOfTurn);
            jsonObject.put("nextCourse", nextCourse);
            jsonObject.put("currentCourse", currentCourse);
            jsonObject.put("distanceToWaypoint", distanceToWaypoint);

            message = jsonObject.toString();
            AppLog.info("WheelOverInputData getJsonData  " + message);
        }
        catch (JSONException jsonException)
        {
            AppLog.error("WheelOverInputData getJsonData " + jsonException.getMessage());
        }

        return message;
    }

    @Override
    public void reset()
    {
        nextCourse = 0;
        currentCourse = 0;
        speed = 0;
        rateOfTurn = 0;
        distanceToWaypoint = 0;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson)
    {
        AppLog.info("WheelOverInputData restoreFromJson  valueJson" + valueJson);

        // Iterating the object's own keys means fields with missing keys are left at their current
        // values, not zeroed.
        Iterator<String> keys = valueJson.keys();

        while (keys.hasNext())
        {
            try
            {
                String key = keys.next();

                // A value that cannot be read as a number throws JSONException, which the catch
                // below logs before the loop continues with the next key.
                if (key.equals("speed"))
                {
                    speed = valueJson.getDouble(key);
                }
                else if (key.equals("rateOfTurn"))
                {
                    rateOfTurn = valueJson.getDouble(key);
                }
                else if (key.equals("nextCourse"))
                {
                    nextCourse = valueJson.getDouble(key);
                }
                else if (key.equals("currentCourse"))
                {
                    currentCourse = valueJson.getDouble(key);
                }
                else if (key.equals("distanceToWaypoint"))
                {
                    distanceToWaypoint = valueJson.getDouble(key);
                }
                else
                {
                    // Unknown keys are logged and ignored, so extra entries in the JSON do no
                    // harm.
                    AppLog.warn("WheelOverInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            }
            catch (JSONException jsonException)
            {
                AppLog.error("WheelOverInputData restoreFromJson " + jsonException.getMessage());
            }
        }

        AppLog.info("WheelOverInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString()
    {
        return "WheelOverInputData{" +
                "speed=" + speed +
                ", rateOfTurn=" + rateOfTurn +
                ", nextCourse=" + nextCourse +
                ", currentCourse=" + currentCourse +
                ", distanceToWaypoint=" + distanceToWaypoint +
                '}';
    }
}
