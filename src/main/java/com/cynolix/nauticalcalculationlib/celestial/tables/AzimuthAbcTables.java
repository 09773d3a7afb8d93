/*
 * Runs the A-B-C calculation on a polar angle, declination and latitude. calculate feeds polar
 * angle, declination and latitude, in that order, into computeAbValues. computeResult then passes
 * polar angle and latitude to calculateResult. The input objects are created by reset, filled by
 * callers or by restoreFromJson, and written by toJson under the same keys restoreFromJson reads.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AzimuthAbcTables extends AbcTablesBase {

    private static String logTag = "AzimuthABCTablesBaseData";

    public SexagesimalAngle localHourAngle;
    public PolarAngle polarAngle;
    public Declination declination;
    public Latitude latitude;

    /**
     * The base constructor has already run this override of reset; this second call rebuilds the
     * input objects once more.
     */
    public AzimuthAbcTables() {
        reset();
    }

    /**
     * Returns null if any put throws. The manual flag is stored under isManualInsert.
     */
    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("localHourAngle", localHourAngle.toJson());
            result.put("polarAngle", polarAngle.toJson());
            result.put("declination", declination.toJson());
            result.put("latitude", latitude.toJson());
            result.put("aValue", aValue);
            result.put("bValue", bValue);
            result.put("isManualInsert", manualInsert);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    public String toString() {
        return "AzimuthABCTablesBaseData{" +
                "localHourAngle=" + localHourAngle +
                ", declination=" + declination +
                ", latitude=" + latitude +
                ", aValue=" + aValue +
                ", bValue=" + bValue +
                ", isManualInsert=" + manualInsert +
                '}';
    }

    @Override
    public int calculate() {

        // A manual entry leaves the stored A and B untouched and reports success.
        if (manualInsert) {
            AppLog.debug(logTag + " calcolaAB manual insert ");
            return 0;
        }

        double polarAngleValue = polarAngle.getValue();
        AppLog.debug(logTag + " calcolaAB localHourAngle " + polarAngle.toString());
        double declinationValue = declination.getValue();
        double latitudeValue = latitude.getValue();

        // Exact 0 and 180 would make the divisors in computeAbValues zero or near zero. They
        // return the StringRes code instead of the 0 of the success path, and A and B keep their
        // earlier values.
        if (polarAngleValue == 0.0 || polarAngleValue == 180.0) {
            return StringRes.local_hour_angle_or_polar_angle_is_invalid;
        }

        computeAbValues(polarAngleValue, declinationValue, latitudeValue);

        return 0;
    }

    /**
     * Uses the stored A and B, so the result reflects the last calculate or a manual or restored
     * entry, not any later edit to declination.
     */
    public double computeResult() {
        return calculateResult(polarAngle.getValue(), latitude.getValue());
    }

    @Override
    public void reset() {
        super.reset();
        localHourAngle = new SexagesimalAngle();
        polarAngle = new PolarAngle();
        latitude = new Latitude();
        declination = new Declination();
    }

    /**
     * Each key is parsed in its own try, so one malformed value is skipped with a stack trace
     * while the rest still load. Keys absent from the JSON keep their current values, and unknown
     * keys are logged as warnings.
     */
    public void restoreFromJson(JSONObject json_data) {
        Iterator<String> iter = json_data.keys();
        String key = "";
        while (iter.hasNext()) {
            try {
                key = iter.next();
                if (key.equals("localHourAngle"))
                    localHourAngle.fromJson(json_data.getJSONObject(key));
                else if (key.equals("polarAngle"))
                    polarAngle.fromJson(json_data.getJSONObject(key));
                else if (key.equals("declination"))
                    declination.fromJson(json_data.getJSONObject(key));
                else if (key.equals("latitude"))
                    latitude.fromJson(json_data.getJSONObject(key));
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
