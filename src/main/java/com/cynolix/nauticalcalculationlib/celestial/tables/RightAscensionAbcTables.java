/*
 * Runs the A-B-C calculation on an azimuth, altitude and latitude, and derives a local hour angle
 * from it. calculate feeds azimuth, altitude and latitude into computeAbValues.
 * computeLocalHourAngle passes azimuth and altitude to calculateResult and subtracts siderealTime.
 * computeResult is separate: it applies an arcsine formula to altitude, latitude and azimuth and
 * never reads A or B.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RightAscensionAbcTables extends AbcTablesBase {

    private static String logTag = "RightAscensionABCTablesBaseData";

    /**
     * Boxed; reset sets it to 0.0, which calculate rejects until it changes.
     */
    public Double azimuth;
    public Altitude altitude;
    public Latitude latitude;
    public double siderealTime;

    public RightAscensionAbcTables() {
        reset();
    }

    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("azimuth", azimuth);
            // Altitude is written as its formatted string, which restoreFromJson reads back with
            // parse; latitude is written as a nested object.
            result.put("altitude", altitude.format());
            result.put("latitude", latitude.toJson());
            result.put("siderealTime", siderealTime);
            result.put("aValue", aValue);
            result.put("bValue", bValue);
            result.put("isManualInsert", manualInsert);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Uses the stored A and B, so calculate or a manual entry must come first. A negative
     * difference gets one 360 added: a result of 100 with siderealTime 150 gives -50, then 310.
     */
    public double computeLocalHourAngle() {
        double result = this.calculateResult(this.azimuth, this.altitude.getValue()) - this.siderealTime;
        if (result < 0.0)
            result = result + 360.0;
        return result;
    }

    @Override
    public String toString() {
        return "RightAscensionABCTablesBaseData{" +
                "azimuth=" + azimuth +
                ", altitude=" + altitude +
                ", latitude=" + latitude +
                ", siderealTime=" + siderealTime +
                ", aValue=" + aValue +
                ", bValue=" + bValue +
                ", isManualInsert=" + manualInsert +
                '}';
    }

    @Override
    public int calculate() {

        if (manualInsert) {
            AppLog.debug(logTag + " calcolaAB manual insert ");
            return 0;
        }

        double altitudeValue = altitude.getValue();
        double latitudeValue = latitude.getValue();

        // Exact 0 and 180 return the StringRes code before computeAbValues would divide by a zero
        // or near-zero sine or tangent.
        if (azimuth == 0.0 || azimuth == 180.0) {
            return StringRes.azimuth_is_invalid;
        }

        // Altitude fills the tangent in A and latitude the tangent in B.
        computeAbValues(azimuth, altitudeValue, latitudeValue);

        return 0;
    }

    @Override
    public void reset() {
        super.reset();
        azimuth = 0.0;
        siderealTime = 0.0;
        latitude = new Latitude();
        altitude = new Altitude();
    }

    public double computeResult() {
        double resultTemp = 0.0;
        double value = 0.0;

        double altitudeValue = altitude.getValue();
        double latitudeValue = latitude.getValue();

        double sinValue = sinDegrees(altitudeValue);
        double cosValue = cosDegrees(altitudeValue);
        double sinlValue = sinDegrees(latitudeValue);
        double coslValue = cosDegrees(latitudeValue);
        double cosP = cosDegrees(azimuth);

        // Computes sin l · sin h + cos l · cos h · cos azimuth. With latitude 0, altitude 0 and
        // azimuth 60 this is 0.5, and the arcsine gives 30.
        resultTemp = (sinlValue * sinValue) + (coslValue * cosValue * cosP);

        value = asinDegrees(resultTemp);

        return value;
    }

    public void restoreFromJson(JSONObject json_data) {
        Iterator<String> iter = json_data.keys();
        String key = "";
        while (iter.hasNext()) {
            try {
                key = iter.next();

                // Each key has its own try, so one bad value is skipped with a stack trace.
                // Unknown keys are logged as warnings.
                if (key.equals("azimuth"))
                    azimuth = json_data.getDouble(key);
                else if (key.equals("altitude"))
                    altitude.parse(json_data.getString(key));
                else if (key.equals("latitude"))
                    latitude.fromJson(json_data.getJSONObject(key));
                else if (key.equals("siderealTime"))
                    siderealTime = json_data.getDouble(key);
                else if (key.equals("aValue"))
                    aValue = json_data.getDouble(key);
                else if (key.equals("bValue"))
                    bValue = json_data.getDouble(key);
                else if (key.equals("isManualInsert"))
                    manualInsert = json_data.getBoolean(key);
                else AppLog.warn(logTag + " restoreFromJson  NOT VALID <" + key + ">");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
