/*
 * Holds the tide calculation inputs, which are three times and heights and a TideType, and
 * converts them to and from JSON. Times are written as formatClock strings and read back by
 * building new TimeOfDay objects. The current tide time uses the key currentTideTF.
 * restoreFromJson sets tideType to TIDE_AT_TIME before reading, so input without that key falls
 * back to it.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.enums.TideType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class TideInputData extends InputData {

    // these are input information needed for calculation tide
    public TimeOfDay firstTideTime = new TimeOfDay();
    public TimeOfDay secondTideTime = new TimeOfDay();
    public TimeOfDay currentTideTime = new TimeOfDay();
    public double firstTideHeight = 0;
    public double secondTideHeight = 0;
    public double currentTideHeight = 0;
    public TideType tideType = TideType.TIDE_AT_TIME;

    @Override
    public String toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("firstTideTime", firstTideTime.formatClock());
            data.put("secondTideTime", secondTideTime.formatClock());
            // The key is currentTideTF rather than currentTideTime, and restoreFromJson looks for
            // the same key, so both must change together.
            data.put("currentTideTF", currentTideTime.formatClock());
            data.put("firstTideHeight", firstTideHeight);
            data.put("secondTideHeight", secondTideHeight);
            data.put("currentTideHeight", currentTideHeight);
            data.put("tideType", tideType.name());
            String result = data.toString();
            AppLog.info("TidesInputData getJsonData  " + result);
            return result;
        } catch (JSONException exception) {
            AppLog.error("TidesInputData getJsonData " + exception.getMessage());
        }
        // Null is returned only when a put throws JSONException, which is logged.
        return null;
    }


    @Override
    public void restoreFromJson(JSONObject mainObject) {
        AppLog.info("TidesInputData restoreFromJson  valueJson" + mainObject);
        Iterator<String> iterator = mainObject.keys();
        // Only tideType gets a default before the loop; the heights and times keep their current
        // values when their keys are absent.
        tideType = TideType.TIDE_AT_TIME;
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                if (key.equals("tideType")) {
                    // Upper-casing first means lower-case names such as "tide_at_time" still match
                    // the constants, while an unknown name throws IllegalArgumentException, which
                    // the JSONException handler does not catch.
                    tideType = TideType.valueOf(mainObject.getString(key).toUpperCase());
                } else if (key.equals("firstTideHeight")) {
                    firstTideHeight = mainObject.getDouble(key);
                } else if (key.equals("secondTideHeight")) {
                    secondTideHeight = mainObject.getDouble(key);
                } else if (key.equals("currentTideHeight")) {
                    currentTideHeight = mainObject.getDouble(key);
                } else if (key.equals("firstTideTime")) {
                    // A new TimeOfDay replaces the field, so references held elsewhere keep the
                    // old object, unlike reset, which changes the existing objects.
                    firstTideTime = new TimeOfDay(mainObject.getString(key));
                } else if (key.equals("secondTideTime")) {
                    secondTideTime = new TimeOfDay(mainObject.getString(key));
                } else if (key.equals("currentTideTF")) {
                    currentTideTime = new TimeOfDay(mainObject.getString(key));
                } else {
                    AppLog.warn("TidesInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException exception) {
                AppLog.error("TidesInputData restoreFromJson " + exception.getMessage());
            }
        }
        AppLog.info("TidesInputData restoreFromJson  " + toString());
    }

    @Override
    public void reset() {
        firstTideTime.reset();
        secondTideTime.reset();
        currentTideTime.reset();
        firstTideHeight = 0;
        secondTideHeight = 0;
        currentTideHeight = 0;
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("TidesInputData{");
        sb.append("currentTideTF=").append(currentTideTime);
        sb.append(", currentTideHeight=").append(currentTideHeight);
        sb.append(", firstTideTime=").append(firstTideTime);
        sb.append(", secondTideTime=").append(secondTideTime);
        sb.append(", firstTideHeight=").append(firstTideHeight);
        sb.append(", secondTideHeight=").append(secondTideHeight);
        sb.append(", tideType=").append(tideType);
        sb.append('}');
        return sb.toString();
    }
}
