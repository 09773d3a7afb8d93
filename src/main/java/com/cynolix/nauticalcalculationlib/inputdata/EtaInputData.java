/*
 * Holds the inputs of the ETA calculation (current time, distance to go, local and arrival time
 * zones, a speed range with its step, a time format code and an IntervalMode) and converts them to
 * and from JSON. toJson writes the same keys that restoreFromJson reads. Time zones travel as the
 * string from formatOffset and are rebuilt with the UtcOffset string constructor. The timestamp is
 * held in milliseconds and stored as seconds.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.IntervalMode;

public class EtaInputData extends InputData {

    public long currentTimestamp = 0;// [ms], stored as seconds in JSON
    public double distanceToGo = 0;
    public UtcOffset localTimeZone = new UtcOffset();
    public UtcOffset arrivalTimeZone = new UtcOffset();

    public double speedMin = 0;
    public double speedMax = 0;
    public double speedInterval = 0;
    public int timeFormat = 0;
    public IntervalMode type = IntervalMode.INTERVALS;// valore iniziale


    /**
     * Calling reset here makes a new instance start with currentTimestamp set to the current time
     * instead of 0.
     */
    public EtaInputData() {
        super();

        reset();
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("localTimeZone", localTimeZone.formatOffset());
            jsonObject.put("arrivalTimeZone", arrivalTimeZone.formatOffset());
            // Truncates to whole seconds: 90500 ms is written as 90 and restored as 90000 ms.
            jsonObject.put("currentTimestamp", (currentTimestamp / 1000));
            jsonObject.put("distanceToGo", distanceToGo);

            jsonObject.put("speedMin", speedMin);
            jsonObject.put("speedMax", speedMax);
            jsonObject.put("speedInterval", speedInterval);
            jsonObject.put("timeFormat", timeFormat);
            jsonObject.put("type", type.name());

            String jsonString = jsonObject.toString();

            AppLog.info("EtaInputData getJsonData  " + jsonString);

            return jsonString;

        } catch (JSONException e) {

            // A JSONException, such as one caused by a NaN or infinite speed value, makes the
            // method return null.
            AppLog.error("EtaInputData getJsonData " + e.getMessage());
            return null;
        }


    }

    /**
     * reset leaves timeFormat and type as they were. Only the time zones, the timestamp, the
     * distance and the three speeds go back to their defaults.
     */
    @Override
    public void reset() {
        localTimeZone.reset();
        arrivalTimeZone.reset();

        currentTimestamp = Utility2.currentTimeMillis();
        distanceToGo = 0;

        speedMin = 0;
        speedMax = 0;
        speedInterval = 0;
    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {

        AppLog.info("EtaInputData restoreFromJson  valueJson" + jsonObject);

        Iterator<String> keys = jsonObject.keys();

        // Each key is applied in its own try, so one malformed value is logged and skipped without
        // stopping the rest. Keys missing from the input keep their current values.
        while (keys.hasNext()) {
            try {
                String kEy = keys.next();


                if (kEy.equals("distanceToGo")) {

                    distanceToGo = jsonObject.getDouble(kEy);


                } else if (kEy.equals("speedMin")) {

                    speedMin = jsonObject.getDouble(kEy);

                } else if (kEy.equals("speedMax")) {

                    speedMax = jsonObject.getDouble(kEy);

                } else if (kEy.equals("speedInterval")) {

                    speedInterval = jsonObject.getDouble(kEy);

                } else if (kEy.equals("type")) {
                    String value = jsonObject.getString(kEy);
                    // The name must match an IntervalMode constant exactly, or valueOf throws
                    // IllegalArgumentException.
                    type = IntervalMode.valueOf(value);
                } else if (kEy.equals("timeFormat")) {
                    timeFormat = jsonObject.getInt(kEy);

                } else if (kEy.equals("localTimeZone")) {
                    String value = jsonObject.getString(kEy);
                    // Builds a fresh UtcOffset from the string form written by toJson, replacing
                    // the object that reset worked on.
                    localTimeZone = new UtcOffset(value);

                } else if (kEy.equals("arrivalTimeZone")) {
                    String value = jsonObject.getString(kEy);
                    arrivalTimeZone = new UtcOffset(value);

                } else if (kEy.equals("currentTimestamp")) {

                    currentTimestamp = (jsonObject.getLong(kEy) * 1000);

                } else {
                    AppLog.warn("EtaInputData restoreFromJson  NOT VALID <" + kEy + ">");

                }
            } catch (JSONException e) {
                AppLog.error("EtaInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("EtaInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EtaInputData{");
        sb.append("currentTimestamp=").append(currentTimestamp);
        sb.append(", distanceToGo=").append(distanceToGo);
        sb.append(", localTimeZone=").append(localTimeZone);
        sb.append(", arrivalTimeZone=").append(arrivalTimeZone);
        sb.append(", speedMin=").append(speedMin);
        sb.append(", speedMax=").append(speedMax);
        sb.append(", speedInterval=").append(speedInterval);
        sb.append(", timeFormat=").append(timeFormat);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
