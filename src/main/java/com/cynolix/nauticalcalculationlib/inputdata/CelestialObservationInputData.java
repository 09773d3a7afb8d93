/*
 * Holds the settings for a celestial sight: an altitude band (35 to 75 by default), the vessel's
 * speed and course, and a nested ObservationInputData, on top of the altitude corrections
 * inherited from AltitudeCorrectionData. toJson writes these fields together with the inherited
 * altitude type, index correction, instrument correction and height of eye into one flat JSON
 * object. restoreFromJson reads the same keys back, so the key names in the two methods must stay
 * in step. reset puts this class's own fields back to their defaults and then hands over to the
 * parent's reset.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

public class CelestialObservationInputData extends AltitudeCorrectionData {
    /**
     * Default lower and upper bounds of the altitude band; reset assigns these same numbers again,
     * so a change here must also be made there.
     */
    public double minAltitude = 35;
    public double maxAltitude = 75;
    public double speed = 0;
    public double course = 0;
    public ObservationInputData observationInputData = new ObservationInputData();

    public CelestialObservationInputData() {
        super();
        // Fills every field with its default, including the inherited correction fields through
        // super.reset.
        reset();
    }

    @Override
    public String toJson() {
        try {
            JSONObject result = new JSONObject();
            result.put("altitudeType", altitudeType.name());
            result.put("indexCorrection", indexCorrection);
            result.put("instrumentCorrection", instrumentCorrection);
            // heightOfEye is put as a nested object with the "type" and "value" keys that
            // Height.restoreFromJson reads back.
            result.put("heightOfEye", new JSONObject().put("type", heightOfEye.unit.name()).put("value", heightOfEye.value));

            result.put("course", course);
            result.put("speed", speed);
            result.put("observationInputData", observationInputData.toJson());
            result.put("minAltitude", minAltitude);
            result.put("maxAltitude", maxAltitude);
            String jsonString = result.toString();
            AppLog.info("AltitudeCorrectionData getJsonData  " + jsonString);
            return jsonString;
        } catch (JSONException e) {
            AppLog.error("AltitudeCorrectionData getJsonData " + e.getMessage());
        }
        // Reached only when a JSONException is thrown while building the object, so callers get
        // null instead of a string.
        return null;
    }

    @Override
    public void reset() {
        observationInputData.reset();
        minAltitude = 35;
        maxAltitude = 75;
        speed = 0;
        course = 0;
        // Inherited corrections are reset here too, so a caller needs only this one call to clear
        // the whole object.
        super.reset();
    }

    @Override
    public void restoreFromJson(JSONObject jsonObject) {
        AppLog.info("AltitudeCorrectionData restoreFromJson  valueJson" + jsonObject);
        // Only keys present in the object are applied; a field whose key is missing keeps the
        // value it had before the call.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            // The try sits inside the loop, so a bad value for one key is logged and the remaining
            // keys are still read.
            try {
                String s = iterator.next();
                if (s.equals("altitudeType")) {
                    // The stored name is upper-cased before lookup, so lower- or mixed-case names
                    // still match; an unknown name makes valueOf throw IllegalArgumentException,
                    // which the JSONException handler does not catch.
                    altitudeType = AltitudeType.valueOf(jsonObject.getString(s).toUpperCase());
                } else if (s.equals("indexCorrection")) {
                    indexCorrection = jsonObject.getDouble(s);
                } else if (s.equals("course")) {
                    course = jsonObject.getDouble(s);
                } else if (s.equals("speed")) {
                    speed = jsonObject.getDouble(s);
                } else if (s.equals("minAltitude")) {
                    minAltitude = jsonObject.getDouble(s);
                } else if (s.equals("maxAltitude")) {
                    maxAltitude = jsonObject.getDouble(s);
                } else if (s.equals("observationInputData")) {
                    observationInputData.fromJson(jsonObject.getJSONObject(s));
                } else if (s.equals("instrumentCorrection")) {
                    instrumentCorrection = jsonObject.getDouble(s);
                } else if (s.equals("heightOfEye")) {
                    heightOfEye.restoreFromJson(jsonObject.getJSONObject(s));
                } else {
                    // Keys not written by toJson are logged and skipped rather than rejected.
                    AppLog.warn("AltitudeCorrectionData restoreFromJson  NOT VALID <" + s + ">");
                }
            } catch (JSONException e) {
                AppLog.error("AltitudeCorrectionData restoreFromJson " + e.getMessage());
            }
        }
        AppLog.info("AltitudeCorrectionData restoreFromJson  " + toString());
    }

    @Override
    public String toString() {
        return "CelestialObservationInputData{" +
                "minAltitude=" + minAltitude +
                ", maxAltitude=" + maxAltitude +
                ", speed=" + speed +
                ", course=" + course +
                ", observationInputData=" + observationInputData +
                ", altitudeType=" + altitudeType +
                ", indexCorrection=" + indexCorrection +
                ", instrumentCorrection=" + instrumentCorrection +
                ", heightOfEye=" + heightOfEye +
                '}';
    }
}
