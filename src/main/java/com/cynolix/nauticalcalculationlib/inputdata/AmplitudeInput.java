/*
 * Holds the inputs of a sun amplitude calculation and converts them to and from JSON. toJson
 * writes the three enum fields by name and the declination and observation data as nested objects,
 * and returns null if building the JSON fails. restoreFromJson walks the keys of a JSON object and
 * first puts the enums back to their defaults, so a missing key yields the default. It hands
 * nested objects to the member objects' own fromJson. reset clears only the two member objects, so
 * the enum choices survive it.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AltitudeMode;
import com.cynolix.nauticalcalculationlib.enums.InputMode;
import com.cynolix.nauticalcalculationlib.model.RiseSet;

public class AmplitudeInput extends InputData {
    public Declination sunDeclination = new Declination();

    public ObservationInputData observationInputData = new ObservationInputData();

    /**
     * Type of declination input
     */
    public InputMode declinationType = InputMode.AUTO;

    /**
     * Type of amplitude
     */
    public AltitudeMode amplitudeType = AltitudeMode.TRUE;

    /**
     * Defaults to RISE, and restoreFromJson puts it back to RISE before reading any key.
     */
    public RiseSet sunAmplitudeObservationType = RiseSet.RISE;

    /**
     * Make the Json rapresentation of the object
     *
     * @return the Json rapresentation of the object. NULL if the rapresentation is not valid.
     */
    @Override
    public String toJson() {
        try {
            JSONObject jObj = new JSONObject();

            // Enums are stored by name(). restoreFromJson upper-cases the stored text before
            // valueOf, so lower-case names written by hand also load.
            jObj.put("declinationType", declinationType.name());

            jObj.put("amplitudeType", amplitudeType.name());

            jObj.put("sunAmplitudeObservationType", sunAmplitudeObservationType.name());

            // Nested objects are stored as the JSON objects their own toJson returns, the form
            // restoreFromJson loads.
            jObj.put("sunDeclination", sunDeclination.toJson());


            jObj.put("observationInputData", observationInputData.toJson());

            String r = jObj.toString();
            AppLog.info("AmplitudeInputData getJsonData  " + r);
            return r;
        } catch (JSONException e) {
            AppLog.error("AmplitudeInputData getJsonData " + e.getMessage());
        }
        // Reached only when a put threw; callers get null instead of a string.
        return null;
    }

    /**
     * To reinitialize the object
     */
    @Override
    public void reset() {
        // The three enum fields are left as they are; only the nested objects are cleared.
        sunDeclination.reset();
        observationInputData.reset();
    }

    /**
     * Restore the object from Json rapresentation
     *
     */
    @Override
    public void restoreFromJson(JSONObject u) {
        AppLog.info("AmplitudeInputData restoreFromJson  valueJson" + u);
        Iterator<String> iter = u.keys();

        // Defaults are set before the loop, so a JSON object without one of these keys gives the
        // default rather than the previous value. The nested objects get no such reset and keep
        // their state when their key is missing.
        declinationType = InputMode.AUTO;
        amplitudeType = AltitudeMode.TRUE;

        sunAmplitudeObservationType = RiseSet.RISE;

        while (iter.hasNext()) {
            // Each key is read inside its own try, so one unreadable value is logged and the
            // remaining keys are still processed.
            try {
                String k = iter.next();
                if (k.equals("declinationType")) {
                    declinationType = InputMode.valueOf(u.getString(k).toUpperCase());
                } else if (k.equals("amplitudeType")) {
                    amplitudeType = AltitudeMode.valueOf(u.getString(k).toUpperCase());
                } else if (k.equals("sunAmplitudeObservationType")) {
                    sunAmplitudeObservationType = RiseSet.valueOf(u.getString(k).toUpperCase());
                } else if (k.equals("sunDeclination")) {
                    // A nested value that is not an object is skipped, and the current
                    // declination is kept.
                    if (u.get(k) instanceof JSONObject) {
                        JSONObject uuu = u.getJSONObject(k);
                        sunDeclination.fromJson(uuu);
                    }
                } else if (k.equals("observationInputData")) {
                    if (u.get(k) instanceof JSONObject) {
                        JSONObject uuu = u.getJSONObject(k);
                        observationInputData.fromJson(uuu);
                    }
                } else {
                    // Unknown keys are logged and ignored rather than failing the restore.
                    AppLog.warn("AmplitudeInputData restoreFromJson  NOT VALID <" + k + ">");
                }

            } catch (JSONException e) {
                AppLog.error("AmplitudeInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("AmplitudeInputData restoreFromJson  " + this.toString());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AmplitudeInputData{");
        sb.append("sunDeclination=").append(sunDeclination);
        sb.append(", declinationType=").append(declinationType);
        sb.append(", amplitudeType=").append(amplitudeType);
        sb.append(", sunAmplitudeObservationType=").append(sunAmplitudeObservationType);
        sb.append(", observationInputData=").append(observationInputData);
        sb.append('}');
        return sb.toString();
    }
}
