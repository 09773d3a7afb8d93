/*
 * Runs the A-B-C calculation with the latitude taken from a nested ObservationInputData's
 * coordinate instead of a field of its own. calculate sends polar angle, declination and that
 * latitude into computeAbValues. computeResult passes polar angle and the same latitude to
 * calculateResult. astroSelected is kept as an index, but toJson stores the star name and
 * restoreFromJson maps it back. The reference angle fields are rebuilt by reset and printed by
 * toString but are not part of the JSON form.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.astro.AstroMath;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AzimuthFromAstroAbcTables extends AbcTablesBase {

    private static String logTag = "AzimuthFromAstroABCTablesBaseData";


    public PolarAngle polarAngle;
    public SexagesimalAngle localHourAngle;
    public Declination declination;
    public PolarAngle polarAngleReference;
    public SexagesimalAngle localHourAngleReference;
    public Declination declinationReference;
    public ObservationInputData observationInputData;
    /**
     * Index into AstroMath.starNames; toJson indexes that array with it, so it must stay within
     * the array's bounds.
     */
    public int astroSelected = 0;

    /**
     * The base constructor has already run this class's reset before the field initializers, and
     * astroSelected's initializer then sets 0 again. This second reset reuses the
     * ObservationInputData built on the first pass.
     */
    public AzimuthFromAstroAbcTables() {
        reset();
    }

    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("polarAngle", polarAngle.toJson());
            result.put("localHourAngle", localHourAngle.toJson());
            result.put("declination", declination.toJson());
            result.put("observationInputData", observationInputData.toJson());
            result.put("astroSelected", AstroMath.starNames[astroSelected]);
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
        return "AzimuthFromAstroABCTablesBaseData{" +
                "localHourAngle=" + localHourAngle +
                ", polarAngle=" + polarAngle +
                ", declination=" + declination +
                ", localHourAngleReference=" + localHourAngleReference +
                ", declinationReference=" + declinationReference +
                ", polarAngleReference=" + polarAngleReference +
                ", observationInputData=" + observationInputData +
                ", astroSelected=" + astroSelected +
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

        double polarAngleValue = polarAngle.getValue();
        AppLog.debug(logTag + " calcolaAB polarAngle " + polarAngle.toString());
        double declinationValue = declination.getValue();
        // Latitude comes from the observation's coordinate, so observationInputData and its
        // coordinate must be non-null here.
        double latitudeValue = observationInputData.coordinate.latitude.getValue();

        // Only exact 0 and 180 are rejected, returning the StringRes code. A and B then keep their
        // earlier values.
        if (polarAngleValue == 0.0 || polarAngleValue == 180.0) {
            return StringRes.local_hour_angle_or_polar_angle_is_invalid;
        }

        computeAbValues(polarAngleValue, declinationValue, latitudeValue);

        return 0;
    }

    @Override
    public void reset() {
        super.reset();

        polarAngle = new PolarAngle();
        localHourAngle = new SexagesimalAngle();
        declination = new Declination();

        polarAngleReference = new PolarAngle();
        localHourAngleReference = new SexagesimalAngle();
        declinationReference = new Declination();

        // An existing ObservationInputData is kept and only reset, so callers holding it still see
        // this table's observation afterwards.
        if (observationInputData == null)
            observationInputData = new ObservationInputData();

        observationInputData.reset();
        astroSelected = 0;
    }

    /**
     * Combines the A and B stored by the last calculate or a manual entry with the current polar
     * angle and latitude.
     */
    public double computeResult() {
        return calculateResult(this.polarAngle.getValue(), observationInputData.coordinate.latitude.getValue());
    }

    public void restoreFromJson(JSONObject json_data) {
        Iterator<String> iter = json_data.keys();
        String key = "";
        while (iter.hasNext()) {
            try {
                key = iter.next();

                // Each key has its own try, so one bad value is skipped with a stack trace while
                // the others still load. Unknown keys are logged as warnings.
                if (key.equals("localHourAngle"))
                    localHourAngle.fromJson(json_data.getJSONObject(key));
                else if (key.equals("polarAngle"))
                    polarAngle.fromJson(json_data.getJSONObject(key));
                else if (key.equals("declination"))
                    declination.fromJson(json_data.getJSONObject(key));
                else if (key.equals("observationInputData"))
                    observationInputData.fromJson(json_data.getJSONObject(key));
                else if (key.equals("aValue"))
                    aValue = json_data.getDouble(key);
                else if (key.equals("bValue"))
                    bValue = json_data.getDouble(key);
                else if (key.equals("isManualInsert"))
                    manualInsert = json_data.getBoolean(key);
                else if (key.equals("astroSelected")) {
                    // An unknown star name falls back to index 0, the same as reset; if names
                    // repeat, the first match wins.
                    String starName = json_data.getString(key);
                    astroSelected = 0;
                    int index = 0;
                    for (String star : AstroMath.starNames) {
                        if (star.equals(starName)) {
                            astroSelected = index;
                            break;
                        }
                        index++;
                    }
                } else AppLog.warn(logTag + " restoreFromJson  NOT VALID <" + key + ">");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
