/*
 * Holds the inputs for a route between a departure coordinate and an arrival coordinate. It
 * carries the average speed, departure and observation times in milliseconds, time zone offsets
 * for both ends, and enum settings for the processing mode and the time format. toJson writes
 * these as one flat JSON object, with times in whole seconds and offsets in decimal hours, and
 * restoreFromJson converts them back key by key. reset clears the coordinates and offsets and
 * stamps both times with the current time.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.enums.ProcessingMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class RouteInputData extends InputData {
    public Coordinate departureCoordinate = new Coordinate();
    public Coordinate arrivalCoordinate= new Coordinate();
    public double averageSpeed= 0.0;
    /**
     * Held in milliseconds; toJson divides by 1000 and restoreFromJson multiplies back, so
     * sub-second parts are lost, e.g. 1234567 becomes 1234 and then 1234000.
     */
    public long departureTimestamp= 0;
    public long observationTime= 0;
    public UtcOffset departureTimezone= new UtcOffset();
    public UtcOffset arrivalTimezone= new UtcOffset();
    /**
     * The two Ref offsets are reset but are never written to or read from JSON, so they are not
     * carried through a save and restore.
     */
    public UtcOffset arrivalTimezoneRef= new UtcOffset();
    public UtcOffset departureTimezoneRef= new UtcOffset();
    /**
     * Saved under the key routeMode as a lower-case name and upper-cased again on restore.
     */
    public ProcessingMode routeResultType= ProcessingMode.SMART;
    /**
     * Saved with name() unchanged and restored with valueOf without any case change, so the stored
     * text must match a constant exactly.
     */
    public TimeFormat timeFormatsType = TimeFormat.LOCAL_AUTO;



    public RouteInputData(){
        super();
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("routeMode",routeResultType.name().toLowerCase());
            jsonObject.put("departureCoordinate",departureCoordinate.toJson());
            jsonObject.put("arrivalCoordinate",arrivalCoordinate.toJson());
            jsonObject.put("departureDatetime",departureTimestamp/1000);
            jsonObject.put("observationDatetime",observationTime/1000);
            jsonObject.put("averageSpeed",averageSpeed);
            jsonObject.put("timeFormatsType",timeFormatsType.name());
            // Offsets go out as decimal hours, and restoreFromJson builds new UtcOffset objects
            // from them instead of updating the existing ones.
            jsonObject.put("departureTimezone",departureTimezone.getDecimalHours());
            jsonObject.put("arrivalTimezone",arrivalTimezone.getDecimalHours());

            String json = jsonObject.toString();
            AppLog.info("RouteInputData getJsonData  "+json);
            return json;

        } catch (JSONException e) {
            AppLog.error("RouteInputData getJsonData "+e.getMessage());
            // Returns null rather than a partial string when a put fails.
            return null;
        }
    }

    @Override
    public void reset() {
        departureCoordinate.clear();
        arrivalCoordinate.clear();
        averageSpeed= 0.0;
        departureTimezone.reset();
        arrivalTimezone.reset();
        departureTimezoneRef.reset();
        arrivalTimezoneRef.reset();
        // Both times are set from the current clock, so two resets can produce different values.
        departureTimestamp= Utility2.currentTimeMillis();
        observationTime= Utility2.currentTimeMillis();
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("RouteInputData restoreFromJson  valueJson" +valueJson);

        Iterator<String> keys = valueJson.keys();
        // Each key is handled inside its own try, so a bad value is logged and skipped while the
        // remaining keys are still read.
        while( keys.hasNext() ) {
            try {
                String variableName = keys.next();
                if (variableName.equals("averageSpeed")) {
                    this.averageSpeed = valueJson.getDouble(variableName);
                }else if (variableName.equals("timeFormatsType")) {
                    // A name with no matching constant throws IllegalArgumentException, which the
                    // JSONException catch of this loop does not handle.
                    this.timeFormatsType = TimeFormat.valueOf( valueJson.getString(variableName) );
                }else if (variableName.equals("routeMode")) {
                    this.routeResultType= ProcessingMode.valueOf( valueJson.getString(variableName).toUpperCase() );
                }else if (variableName.equals("arrivalTimezone")) {
                    this.arrivalTimezone= new UtcOffset(valueJson.getDouble(variableName));
                }else if (variableName.equals("departureTimezone")) {
                    this.departureTimezone= new UtcOffset(valueJson.getDouble(variableName));
                }else if (variableName.equals("departureDatetime")) {
                    this.departureTimestamp= valueJson.getLong(variableName)*1000;
                }else if (variableName.equals("observationDatetime")) {
                    this.observationTime= valueJson.getLong(variableName)*1000;
                }else if (variableName.equals("departureCoordinate")) {
                    // A coordinate value that is not a JSON object is skipped without a warning,
                    // leaving the current coordinate in place.
                    if( valueJson.get(variableName) instanceof JSONObject) {
                        JSONObject coordinateJson =  valueJson.getJSONObject(variableName);
                        this.departureCoordinate.fromJson(coordinateJson);
                    }
                }else if (variableName.equals("arrivalCoordinate")) {
                    if( valueJson.get(variableName) instanceof JSONObject) {
                        JSONObject coordinateJson =  valueJson.getJSONObject(variableName);
                        this.arrivalCoordinate.fromJson(coordinateJson);
                    }
                }else{
                    AppLog.warn("RouteInputData restoreFromJson  NOT VALID <"+variableName+">");
                }
            }catch(JSONException e) {
                AppLog.error("RouteInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("RouteInputData restoreFromJson  "+toString() );
    }

    @Override
    public String toString() {
        return "RouteInputData{" +
                "arrivalCoordinate=" + arrivalCoordinate +
                ", departureCoordinate=" + departureCoordinate +
                ", averageSpeed=" + averageSpeed +
                ", departureTimestamp=" + departureTimestamp +
                ", observationTime=" + observationTime +
                ", routeResultType=" + routeResultType +
                ", timeFormatsType='" + timeFormatsType + '\'' +
                ", departureTimezone ='" + departureTimezone+ '\'' +
                ", departureTimezoneRef ='" + departureTimezoneRef+ '\'' +
                ", arrivalTimezone ='" + arrivalTimezone+ '\'' +
                ", arrivalTimezoneRef ='" + arrivalTimezoneRef+ '\'' +
                '}';
    }
}
