/*
 * Holds the inputs for a compass error calculation: true, gyro and magnetic bearings and headings,
 * a magnetic variation, and a yearly variation with reference and target years. reset zeroes the
 * angles, resets both variation objects and sets both years to the current year. toJson writes a
 * flat JSON string with the two variations as nested values. restoreFromJson reads the keys back
 * one at a time.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

/**
 * Input data for the compass error calculation */
public class CompassErrorInputData extends InputData {
    /**
     * Year the magnetic variation refers to; reset sets it to the current year.
     */
    public int referenceYear;
    /**
     * Year of interest; it starts equal to referenceYear after reset.
     */
    public int interestYear;

    public double trueBearing;
    public double giroBearing;
    public double magneticHeading;
    public MagneticVariation magneticVariation =  new MagneticVariation();
    public double giroHeading;

    /**
     * Stored under the JSON key "yearlyMagneticVar", not under the field name, so any reader or
     * writer of this data must use that shorter key.
     */
    public MagneticVariation yearlyMagneticVariation =  new MagneticVariation();

    @Override
    public void reset(){
        giroBearing = 0;
        trueBearing = 0;
        magneticVariation.reset();
        giroHeading = 0;
        magneticHeading = 0;
        // Both years are set from the current year, so a reset object has no gap between reference
        // and target year.
        referenceYear = Utility2.currentYear();
        interestYear = Utility2.currentYear();
        yearlyMagneticVariation.reset();
    }

    @Override
    public String toJson(){
        try {
            JSONObject valueJson = new JSONObject();
            valueJson.put("referenceYear", referenceYear);
            valueJson.put("interestYear", interestYear);
            // Each variation object serializes itself, and restore passes the nested value back to
            // its fromJson under the same key.
            valueJson.put("yearlyMagneticVar", yearlyMagneticVariation.toJson());
            valueJson.put("giroBearing", giroBearing);
            valueJson.put("giroHeading", giroHeading);
            valueJson.put("trueBearing", trueBearing);
            valueJson.put("magneticHeading", magneticHeading);
            valueJson.put("magneticVariation", magneticVariation.toJson());

            String data = valueJson.toString();
            AppLog.info("CompassErrorInputData getJsonData  " + data);
            return data;
        } catch (JSONException e) {
            AppLog.error("CompassErrorInputData getJsonData " + e.getMessage());
        }

        // Reached only when a JSONException was caught, so callers get null instead of a string.
        return null;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("CompassErrorInputData restoreFromJson  valueJson" + valueJson);

        // Each key has its own try, so a failing key is logged and skipped while the others are
        // still applied; keys that are absent leave their fields as they were.
        for (Iterator<String> iter = valueJson.keys(); iter.hasNext();) {
            try {
                String k = iter.next();
                if (k.equals("referenceYear")) {
                    referenceYear = valueJson.getInt(k);
                } else if (k.equals("interestYear")) {
                    interestYear = valueJson.getInt(k);
                } else if (k.equals("trueBearing")) {
                    trueBearing = valueJson.getDouble(k);
                }else if (k.equals("giroBearing")) {
                    giroBearing = valueJson.getDouble(k);
                } else if (k.equals("giroHeading")) {
                    giroHeading = valueJson.getDouble(k);
                } else if (k.equals("magneticHeading")) {
                    magneticHeading = valueJson.getDouble(k);
                } else if (k.equals("yearlyMagneticVar")) {
                    // The nested variation is applied only when the value is a JSON object; any
                    // other value type is skipped without a warning.
                    if (valueJson.get(k) instanceof JSONObject) {
                        JSONObject dictJson = valueJson.getJSONObject(k);
                        yearlyMagneticVariation.fromJson(dictJson);
                    }
                } else if (k.equals("magneticVariation")) {
                    if (valueJson.get(k) instanceof JSONObject) {
                        JSONObject dictJson =  valueJson.getJSONObject(k);
                        magneticVariation.fromJson(dictJson);
                    }
                } else {
                    // Keys that match no field are logged and ignored.
                    AppLog.warn("CompassErrorInputData restoreFromJson  NOT VALID <" + k +">");
                }

            } catch (JSONException e) {
                AppLog.error("CompassErrorInputData restoreFromJson " + e.getMessage());
            }
        }

        AppLog.info("CompassErrorInputData restoreFromJson  " + this.toString());
    }

    @Override
    public String toString() {
        // Lists every field that toJson writes.
        return "CompassErrorInputData{" +
                ", referenceYear=" + referenceYear +
                ", interestYear=" + interestYear +
                ", yearlyMagneticVariation=" + yearlyMagneticVariation +
                ", trueBearing=" + trueBearing +
                ", giroBearing=" + giroBearing +
                ", magneticVariation=" + magneticVariation +
                ", giroHeading=" + giroHeading +
                ", magneticHeading=" + magneticHeading +
                '}';
    }
}
