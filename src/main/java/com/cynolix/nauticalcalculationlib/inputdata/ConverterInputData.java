/*
 * Holds the unit converter's inputs: a category, a reference unit string, a numeric value, an
 * angle and the format for that angle. toJson writes them into a flat JSON string, with the angle
 * as a nested value. restoreFromJson reads them back key by key, and the two enums are restored by
 * exact constant name.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.ConverterCategory;

/**
 * Input data for the unit converter */
public class ConverterInputData extends InputData {
    /**
     * Starts as DISTANCE; reset leaves it as it is.
     */
    public ConverterCategory category = ConverterCategory.DISTANCE;
    /**
     * Reference text for the source unit; reset sets it back to the empty string.
     */
    public String fromRefValue = "";
    public double value;
    public DmsAngle angle = new DmsAngle(1);
    /**
     * Starts as GMS; like category, reset leaves it as it is.
     */
    public AngleFormat angleFormat = AngleFormat.GMS;


    @Override
    public String toJson(){
        try {
            JSONObject valueJson = new JSONObject();
            valueJson.put("categoryType", category.name());
            valueJson.put("fromRefValue", fromRefValue);
            valueJson.put("value", value);
            valueJson.put("angle", angle.toJson());
            // Enums are written with name(), which restoreFromJson expects when it calls valueOf
            // with no case change.
            valueJson.put("angleFormatType", angleFormat.name());

            String data = valueJson.toString();
            AppLog.info("ConverterInputData getJsonData  " + data);
            return data;
        } catch (JSONException e) {
            AppLog.error("ConverterInputData getJsonData " + e.getMessage());
        }

        return null;
    }

    @Override
    public void reset(){
        fromRefValue = "";
        // The value returns to 1.0, not 0, so the converter starts from one unit.
        value = 1.0;
        angle.reset();
    }


    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("ConverterInputData restoreFromJson  valueJson" + valueJson);

        for (Iterator<String> iter = valueJson.keys(); iter.hasNext();) {
            try {
                String k = iter.next();
                // Each key is handled in its own try, so a bad value is logged and the remaining
                // keys are still restored.
                if (k.equals("value")) {
                    value = valueJson.getDouble(k);
                } else if (k.equals("fromRefValue")) {
                    fromRefValue = valueJson.getString(k);
                } else if (k.equals("categoryType")) {
                    // There is no upper-casing here, so the JSON text must match the constant name
                    // exactly; an unknown name makes valueOf throw IllegalArgumentException, which
                    // this catch does not handle.
                    category =  ConverterCategory.valueOf(valueJson.getString(k));
                } else if (k.equals("angleFormatType")) {
                    angleFormat =  AngleFormat.valueOf(valueJson.getString(k));
                } else if (k.equals("angle")) {
                    // The angle is restored only from a JSON object; other value types are
                    // skipped.
                    if (valueJson.get(k) instanceof JSONObject) {
                        angle.fromJson(valueJson.getJSONObject(k));
                    }
                } else {
                    AppLog.warn("ConverterInputData restoreFromJson  NOT VALID <" + k +">");
                }

            } catch (JSONException e) {
                AppLog.error("ConverterInputData restoreFromJson " + e.getMessage());
            }
        }

        AppLog.info("ConverterInputData restoreFromJson  " + this.toString());
    }

    @Override
    public String toString() {
        return "ConverterInputData{" +
                "categoryType=" + category +
                ", fromRefValue='" + fromRefValue + '\'' +
                ", value=" + value +
                ", angle=" + angle +
                ", angleFormatType=" + angleFormat +
                '}';
    }
}
