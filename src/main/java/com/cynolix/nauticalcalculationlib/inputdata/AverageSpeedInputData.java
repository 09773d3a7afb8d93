/*
 * Holds the inputs of the distance/speed calculation (coordinates, times, distance, time zones and
 * the chosen modes) and converts them to and from JSON. toJson writes a flat object with the same
 * keys that restoreFromJson reads, so its output can be passed back through
 * InputData.restoreFromString, which parses it and calls restoreFromJson. Timestamps are held in
 * milliseconds but stored as whole seconds, and time zones are stored as decimal hours.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.MeasureMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

/**
 * Input data of the Distance/Speed calculation
 */

public class AverageSpeedInputData extends InputData {

    public long departureTimestamp = 0;// [ms], stored as seconds in JSON
    public long arrivalTimestamp = 0;// [ms], stored as seconds in JSON
    public double distance = 0;
    public Coordinate departureCoordinate = new Coordinate();// waypoint di partenza
    public Coordinate arrivalCoordinate = new Coordinate();// waypoint di arrivo

    public MeasureMode speedMode = MeasureMode.ROUTE;
    public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;

    public UtcOffset departureTimezone = new UtcOffset();
    public UtcOffset arrivalTimezone = new UtcOffset();


    /**
     * Together with displayTimezone, this field is neither written by toJson nor read by
     * restoreFromJson. Only reset changes it here, so it does not survive a JSON round trip.
     */
    public UtcOffset localTimezone = new UtcOffset();
    public UtcOffset displayTimezone = new UtcOffset();    // display timezone


    /**
     * The constructor does not call reset, so both timestamps stay at 0 rather than the current
     * time until reset or a restore runs.
     */
    public AverageSpeedInputData() {
        super();

    }


    @Override
    public String toJson() {
        // A JSONException from any put ends serialization and yields null, so callers must handle
        // a null result. org.json rejects non-finite doubles, so a NaN or infinite distance also
        // gives null.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("departureCoordinate", departureCoordinate.toJson());
            jsonObject.put("arrivalCoordinate", arrivalCoordinate.toJson());
            // Integer division truncates to whole seconds: 12345678 ms is written as 12345, and
            // restoring multiplies it back to 12345000, dropping the 678 ms.
            jsonObject.put("departureTimestamp", (departureTimestamp / 1000));// We keep the seconds
            jsonObject.put("arrivalTimestamp", (arrivalTimestamp / 1000));// We keep the seconds
            jsonObject.put("distance", distance);

            jsonObject.put("departureTimeZone", departureTimezone.getDecimalHours());
            jsonObject.put("arrivalTimeZone", arrivalTimezone.getDecimalHours());
            jsonObject.put("timeFormatsType", timeFormatsType.name());
            jsonObject.put("speedMode", speedMode.name());

            String jsonString = jsonObject.toString();

            AppLog.info("AverageSpeedInputData getJsonData  " + jsonString);

            return jsonString;

        } catch (JSONException e) {

            AppLog.error("AverageSpeedInputData getJsonData " + e.getMessage());
            return null;
        }

    }

    @Override
    public void reset() {
        departureCoordinate.clear();
        arrivalCoordinate.clear();

        departureTimestamp = Utility2.currentTimeMillis();
        arrivalTimestamp = Utility2.currentTimeMillis();
        distance = 0;

        departureTimezone.reset();
        arrivalTimezone.reset();
        displayTimezone.reset();
        localTimezone.reset();

    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info("AverageSpeedInputData restoreFromJson  valueJson" + jsonObject);

        // Keys come in whatever order the JSONObject yields them. Each key has its own try, so a
        // wrong-typed value is logged and skipped while the rest are still applied. Keys absent
        // from the input leave their fields unchanged rather than reset.
        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            try {
                String kEy = keys.next();
                // Echoes each key and its raw value to standard output, in addition to the AppLog
                // messages.
                System.out.println("<" + kEy + ">" + jsonObject.get(kEy));

                if (kEy.equals("distance")) {
                    distance = jsonObject.getDouble(kEy);


                } else if (kEy.equals("speedMode")) {
                    String value = jsonObject.getString(kEy);
                    // Upper-casing lets any letter case match a MeasureMode constant, so "route"
                    // becomes ROUTE. A name that matches no constant makes valueOf throw
                    // IllegalArgumentException.
                    speedMode = MeasureMode.valueOf(value.toUpperCase());
                } else if (kEy.equals("arrivalTimeZone")) {
                    arrivalTimezone = new UtcOffset(jsonObject.getDouble(kEy));

                } else if (kEy.equals("departureTimeZone")) {
                    departureTimezone = new UtcOffset(jsonObject.getDouble(kEy));
                } else if (kEy.equals("departureTimestamp")) {

                    departureTimestamp = (jsonObject.getLong(kEy) * 1000);

                } else if (kEy.equals("arrivalTimestamp")) {

                    arrivalTimestamp = (jsonObject.getLong(kEy) * 1000);
                } else if (kEy.equals("timeFormatsType")) {
                    String value = jsonObject.getString(kEy);
                    // Unlike speedMode, this name is not upper-cased, so it must match a
                    // TimeFormat constant exactly.
                    timeFormatsType = TimeFormat.valueOf(value);

                } else if (kEy.equals("departureCoordinate")) {

                    // Only a nested JSON object is passed to fromJson, which fills the existing
                    // Coordinate. A value of any other type under this key is skipped without a
                    // log message.
                    if (jsonObject.get(kEy) instanceof JSONObject) {
                        JSONObject json = jsonObject.getJSONObject(kEy);
                        departureCoordinate.fromJson(json);
                    }
                } else if (kEy.equals("arrivalCoordinate")) {

                    if (jsonObject.get(kEy) instanceof JSONObject) {
                        JSONObject json = jsonObject.getJSONObject(kEy);
                        arrivalCoordinate.fromJson(json);
                    }


                } else {
                    AppLog.warn("AverageSpeedInputData restoreFromJson  NOT VALID <" + kEy + ">");

                }
            } catch (JSONException e) {
                AppLog.error("AverageSpeedInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("AverageSpeedInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AverageSpeedInputData{");

        sb.append("departureTimestamp=").append(departureTimestamp);
        sb.append(", arrivalTimestamp=").append(arrivalTimestamp);
        sb.append(", distance=").append(distance);
        sb.append(", departureCoordinate=").append(departureCoordinate);
        sb.append(", arrivalCoordinate=").append(arrivalCoordinate);
        // The speedMode value is printed under the label speedType, and the local and display time
        // zones are left out.
        sb.append(", speedType=").append(speedMode);
        sb.append(", timeFormatsType=").append(timeFormatsType);
        sb.append(", departureTimezone=").append(departureTimezone);
        sb.append(", arrivalTimezone=").append(arrivalTimezone);
        sb.append('}');
        return sb.toString();
    }
}
