/*
 * Holds the inputs for an altitude correction: three meridian observations (morning, noon,
 * afternoon), the vessel's course and speed, and an observation input block, on top of the
 * inherited altitude type, index correction, instrument correction and height of eye. The
 * constructor creates the three observation objects once and puts the same references into
 * meridianDataArray, so edits through a field or through the array reach the same object. toJson
 * writes the fields and nested child data into one JSON string. restoreFromJson walks the JSON
 * keys: it reads altitudeType itself and passes every other key to handled, which copies known
 * keys into fields or children.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

/**
 * Altitude correction input data with the meridian observations
 */
public class AltitudeCorrectionInputData extends AltitudeCorrectionData {

    /**
     * Vessel course, written to and read back from JSON as a plain double; reset sets it to 0.
     */
    public double course;
    public double speed;
    public MeridianObservationData antiMeridianData;
    public MeridianObservationData postMeridianData;
    public MeridianObservationData meridianData;
    /**
     * Set to false by reset; toJson does not write it, so a restore leaves its current value in
     * place.
     */
    public boolean noonTimeChanged;

    /**
     * Holds the same three objects as the fields, in the order morning (0), noon (1), afternoon
     * (2); if a field is given a new object, the array still holds the old one.
     */
    public MeridianObservationData[] meridianDataArray;

    /**
     * Serialized under "observationInputData" and restored through its own fromJson.
     */
    public ObservationInputData observationInputData;

    public AltitudeCorrectionInputData(){
        super();
        antiMeridianData = new MeridianObservationData("AM");
        postMeridianData = new MeridianObservationData("PM");
        meridianData = new MeridianObservationData("M");
        observationInputData = new ObservationInputData();

        // The array is filled after the three fields are created, so each slot points at an object
        // that already exists.
        meridianDataArray = new MeridianObservationData[3];
        meridianDataArray[0] = antiMeridianData;
        meridianDataArray[1] = meridianData;
        meridianDataArray[2] = postMeridianData;

        // Calls the superclass reset directly, so the 10:00, 12:00 and 14:00 times set in this
        // class's reset are not applied at construction.
        super.reset();
    }

    @Override
    public void reset(){
        // Each child's own reset runs before any default is written into it, so the defaults below
        // are the values left afterwards.
        observationInputData.reset();

        antiMeridianData.reset();
        // The morning, noon and afternoon observations default to 10:00, 12:00 and 14:00, two
        // hours apart around noon.
        antiMeridianData.observationTime = new ClockTime(10,0,0);

        meridianData.reset();
        meridianData.observationTime = new ClockTime(12,0,0);

        postMeridianData.reset();
        postMeridianData.observationTime = new ClockTime(14,0,0);

        course = 0;
        speed = 0;
        noonTimeChanged = false;
        // The corrections and height of eye are inherited fields; the height of eye keeps its unit
        // object and only its value is set to 0.0.
        indexCorrection = 0;
        instrumentCorrection = 0;
        heightOfEye.value = 0.0;

        // Runs after the local assignments, so anything the superclass reset assigns to the
        // inherited fields is what remains.
        super.reset();
    }



    @Override
    public String toJson(){
        try {
            JSONObject valueJson = new JSONObject();


            // Stored as the enum constant name; restoreFromJson upper-cases the text before
            // valueOf, so a lower-case name in the JSON is still accepted.
            valueJson.put("altitudeType", altitudeType.name());
            valueJson.put("indexCorrection", indexCorrection);
            valueJson.put("instrumentCorrection", instrumentCorrection);
            // Height of eye is put as a nested object with the "type" and "value" keys that
            // Height.restoreFromJson reads back with getJSONObject.
            valueJson.put("heightOfEye", new JSONObject().put("type", heightOfEye.unit.name()).put("value", heightOfEye.value));
            valueJson.put("course", course);
            valueJson.put("speed", speed);
            // The four children are stored under their own keys, and handled reads each one back
            // with getJSONObject under the same key.
            valueJson.put("observationInputData", observationInputData.toJson());

            valueJson.put("antiMeridianData",  antiMeridianData.toJson());
            valueJson.put("postMeridianData",  postMeridianData.toJson());
            valueJson.put("meridianData",  meridianData.toJson());


            String data = valueJson.toString();
            AppLog.info("AltitudeCorrectionData getJsonData  " + data);
            return data;
        } catch (JSONException e) {
            AppLog.error("AltitudeCorrectionData getJsonData " + e.getMessage());
        }

        // Reached only after a JSONException, so callers must handle a null result.
        return null;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        // Fields whose keys are missing from the JSON are not reset and keep their current values.
        AppLog.info("AltitudeCorrectionData restoreFromJson  valueJson" + valueJson);

        // Each key is read inside its own try, so one bad value is logged and the loop goes on to
        // the next key. For example, a "speed" of "abc" leaves speed unchanged while course is
        // still restored.
        for (Iterator<String> iter = valueJson.keys(); iter.hasNext();) {
            try {
                String k = iter.next();
                 if (k.equals("altitudeType")) {
                    // A name that matches no constant, even after upper-casing, makes valueOf
                    // throw IllegalArgumentException, which the JSONException catch does not
                    // handle.
                    altitudeType = AltitudeType.valueOf(valueJson.getString(k).toUpperCase());
                } else if (!handled(k, valueJson)) {
                    // Unknown keys are logged as warnings and do not stop the restore.
                    AppLog.warn("AltitudeCorrectionData restoreFromJson  NOT VALID <" + k +">");
                }

            } catch (JSONException e) {
                AppLog.error("AltitudeCorrectionData restoreFromJson " + e.getMessage());
            }
        }

        AppLog.info("AltitudeCorrectionData restoreFromJson  " + this.toString());
    }



    /**
     * Returns true when the key names a field or child and its value was stored, and false for any
     * other key. Getter failures, such as a non-numeric "course", are thrown to the caller's
     * per-key catch before success is set.
     */
    private boolean handled(String key, JSONObject valueJson) throws JSONException {
        boolean success = false;

        if (key.equals("indexCorrection")) {
            indexCorrection = valueJson.getDouble(key);
            success = true;
        } else if (key.equals("course")) {
            course = valueJson.getDouble(key);
            success = true;
        } else if (key.equals("speed")) {
            speed = valueJson.getDouble(key);
            success = true;
        } else if (key.equals("observationInputData")) {
            observationInputData.fromJson(valueJson.getJSONObject(key));
            success = true;
        } else if (key.equals("antiMeridianData")) {
            antiMeridianData.fromJson(valueJson.getJSONObject(key));
            success = true;
        } else if (key.equals("postMeridianData")) {
            postMeridianData.fromJson(valueJson.getJSONObject(key));
            success = true;
        } else if (key.equals("meridianData")) {
            meridianData.fromJson(valueJson.getJSONObject(key));
            success = true;
        } else if (key.equals("instrumentCorrection")) {
            instrumentCorrection = valueJson.getDouble(key);
            success = true;
        } else if (key.equals("heightOfEye")) {
            // Height of eye is read as a nested object and restored by its own restoreFromJson,
            // matching the type/value object written in toJson.
            heightOfEye.restoreFromJson(valueJson.getJSONObject(key));
            success = true;
        }

        return success;
    }


    @Override
    public String toString() {
        // Also covers the inherited altitude fields.
        return "MeridianTransitInputData{" +
                "course=" + course +
                ", speed=" + speed +
                ", antiMeridianData=" + antiMeridianData +
                ", postMeridianData=" + postMeridianData +
                ", meridianData=" + meridianData +
                ", noonTimeChanged=" + noonTimeChanged +
                ", observationInputData=" + observationInputData +
                ", altitudeType=" + altitudeType +
                ", indexCorrection=" + indexCorrection +
                ", instrumentCorrection=" + instrumentCorrection +
                ", heightOfEye=" + heightOfEye +
                '}';
    }
}
