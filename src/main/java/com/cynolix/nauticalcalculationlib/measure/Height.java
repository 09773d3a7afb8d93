/*
 * Holds a height in meters or feet with precision 1, in a value inherited from Measurement. format
 * picks the "m" or "ft" suffix from unit rather than from symbol. toMeters rounds and converts
 * feet to meters. restoreFromJson refills unit and value from a JSON object's "type" and "value"
 * keys, logging each key it reads.
 */
package com.cynolix.nauticalcalculationlib.measure;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Height extends Measurement {
    /**
     * Selects both the suffix in format and whether toMeters converts; symbol stays "m" even when
     * this is FEET.
     */
    public LengthUnit unit;

    public Height(Double height) {
        super(height);
        this.precision = 1;
        this.symbol = "m";
        this.unit = LengthUnit.METER;
    }

    /**
     * Unlike the base no-arg constructor, this starts the value at 0.0 rather than null, so format
     * prints a number instead of "-".
     */
    public Height() {
        this.value = 0.0;
        this.precision = 1;
        this.symbol = "m";
        this.unit = LengthUnit.METER;
    }

    public String toString() {
        StringBuffer mystring = (new StringBuffer("Heigth{")).append("type=").append(this.unit).append(", value=").append(this.value).append('}');
        return mystring.toString();
    }

    public String format() {
        if (this.value != null && !Double.isNaN(this.value)) {
            // A null or NaN value falls through to "-"; anything other than METER is shown as
            // feet.
            return this.unit == LengthUnit.METER ? roundTo(this.value, this.precision) + " m" : roundTo(this.value, this.precision) + " ft";
        } else {
            return "-";
        }
    }

    public double toMeters() {
        if (this.unit == LengthUnit.METER) {
            return this.roundedValue();
        } else {
            // Rounds before and after converting, so a value of 10 ft becomes 3.048 and is then
            // rounded to precision again; a NaN product is returned without the second rounding.
            double converted = 0.3048D * this.roundedValue();
            return Double.isNaN(converted) ? converted : roundTo(converted, this.precision);
        }
    }

    /**
     * Keys may come in any order; "type" must match a LengthUnit name in any letter case, since it
     * is upper-cased before valueOf.
     */
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("Heigth restoreFromJson  valueJson" + valueJson);

        Iterator<String> keyIterator = valueJson.keys();
        // Resets the unit first, so JSON without a "type" key always ends up in meters even if
        // this object was in feet.
        this.unit = LengthUnit.METER;

        while (keyIterator.hasNext()) {
            // The try sits inside the loop, so a JSONException on one key is logged and the
            // remaining keys are still read.
            try {

                String key = keyIterator.next();
                AppLog.debug("Heigth restoreFromJson  <" + key + ">");

                if (key.equals("type")) {
                    this.unit = LengthUnit.valueOf(valueJson.getString(key).toUpperCase());
                } else if (key.equals("value")) {
                    this.value = valueJson.getDouble(key);
                } else {
                    AppLog.warn("Heigth restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException e) {
                AppLog.error("Heigth restoreFromJson " + e.getMessage());
            }
        }

        AppLog.info("Heigth restoreFromJson  " + this.toString());
    }
}
