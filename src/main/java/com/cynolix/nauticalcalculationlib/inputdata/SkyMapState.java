/*
 * Holds the sky map selections and converts them to and from JSON. These are a star index into
 * AstroMath.starNames, nested observation input, start and end clock times and a time interval
 * index. The constructor calls reset, so startTime and endTime are non-null before toJson or
 * toString use them. The star is written as its name and mapped back to an index when restored.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.astro.AstroMath;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class SkyMapState extends InputData {
    public int astroSelected = 0; // this is astro selected index

    public ObservationInputData inputData = new ObservationInputData();
    public ClockTime startTime;

    public ClockTime endTime;

    public int intervalIndex = 0; // this is the selected time interval index

    public SkyMapState() {
        reset();
    }
    @Override
    public String toJson() {
        try {
            JSONObject data = new JSONObject();
            // The star is saved by name rather than index, so astroSelected must be a valid index
            // into AstroMath.starNames.
            data.put("astroSelected", AstroMath.starNames[astroSelected]);
            data.put("observationInputData", inputData.toJson());
            // Both times are saved as formatHms strings and parsed back into the existing
            // ClockTime objects by restoreFromJson.
            data.put("startTime", startTime.formatHms());
            data.put("endTime", endTime.formatHms());
            data.put("timeIntervalSelected", intervalIndex);
            String result = data.toString();
            AppLog.info("NauticalAlmanacInputData getJsonData  " + result);
            return result;
        } catch (JSONException exception) {
            AppLog.error("NauticalAlmanacInputData getJsonData " + exception.getMessage());
        }
        // Null is returned only when a put throws JSONException.
        return null;
    }

    @Override
    public void reset() {
        // New ClockTime objects replace the old ones, so earlier references to startTime or
        // endTime no longer track this state.
        startTime = new ClockTime();
        endTime = new ClockTime();
        inputData.reset();
        // intervalIndex is not reset here and keeps its last value.
        astroSelected = 0;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("NauticalAlmanacInputData restoreFromJson  valueJson" + valueJson);
        Iterator<String> iterator = valueJson.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                if (key.equals("endTime")) {
                    // Parsing fills in the existing ClockTime instance, which reset or the
                    // constructor must already have created.
                    endTime.parse(valueJson.getString(key));
                } else if (key.equals("startTime")) {
                    startTime.parse(valueJson.getString(key));
                } else if (key.equals("timeIntervalSelected")) {
                    intervalIndex = valueJson.getInt(key);
                } else if (key.equals("observationInputData")) {
                    // getJSONObject throws JSONException when the value is not an object; the
                    // error is logged and the other keys continue.
                    JSONObject mainObject = valueJson.getJSONObject(key);
                    inputData.fromJson(mainObject);
                } else if (key.equals("astroSelected")) {
                   String astro=valueJson.getString(key);
                    // The index defaults to 0 before the search, so a star name not found in
                    // starNames restores the first star.
                    astroSelected=0;
                    int i=0;
                    for(String item: AstroMath.starNames){
                        if(item.equals(astro)){
                            astroSelected=i;
                            break;
                        }
                        i++;
                    }
                } else {
                    // Unknown keys are logged as warnings and otherwise ignored.
                    AppLog.warn("NauticalAlmanacInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException exception) {
                AppLog.error("NauticalAlmanacInputData restoreFromJson " + exception.getMessage());
            }
        }
        AppLog.info("NauticalAlmanacInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        return "NauticalAlmanacInputData{" +
                "astroSelected=" + astroSelected +
                ", observationInputData=" + inputData +
                ", startTime=" + startTime.formatHms() +
                ", endTime=" + endTime.formatHms() +
                ", timeIntervalSelected=" + intervalIndex +
                '}';
    }
}
