/*
 * Holds the inputs for an interpolation: initial, final and reference values, clock times and DMS
 * angles, plus enum settings for the reference mode, the value type and the angle format. toJson
 * writes every field into one flat JSON object, turning enums into lower-case names and clock
 * times into formatted strings. restoreFromJson reverses each of those conversions key by key.
 * reset zeroes the numbers and clears the times and angles.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.DisplayMode;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class InterpolationInputData extends InputData {

    /**
     * Read back with valueOf after upper-casing, so the lower-case name written by toJson
     * round-trips, e.g. VALUE to value and back to VALUE.
     */
    public DisplayMode referenceType= DisplayMode.VALUE;

    /**
     * ValueType constants travel through JSON by name, not by their numeric codes.
     */
    public ValueType valueType= ValueType.VALUE;
    public double referenceValueInitial= 0.0;
    public double referenceValueFinal= 0.0;
    public double referenceValue= 0.0;
    public double valueInitial= 0.0;
    public double valueFinal= 0.0;
    public ClockTime referenceTimeInitial= new ClockTime();
    public ClockTime referenceTimeFinal= new ClockTime();
    public ClockTime referenceTime= new ClockTime();

    public DmsAngle angleInitial= new DmsAngle();
    public DmsAngle angleFinal= new DmsAngle();
    /**
     * Like the two mode fields above, this is left unchanged by reset.
     */
    public AngleFormat angleFormatType= AngleFormat.GM1;

    /**
     * Relies on the field initializers for defaults: zero numbers, VALUE modes and the GM1 angle
     * format.
     */
    public InterpolationInputData(){
        super();
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("valueType",valueType.name().toLowerCase());
            // The key is spelled refererenceType, and restoreFromJson looks up exactly the same
            // spelling, so the two must change together.
            jsonObject.put("refererenceType",referenceType.name().toLowerCase());
            jsonObject.put("angleFormatType",angleFormatType.name().toLowerCase());
            jsonObject.put("referenceValueInitial",referenceValueInitial);
            jsonObject.put("referenceValueFinal",referenceValueFinal);
            jsonObject.put("referenceValue",referenceValue);
            // Clock times are stored as the string from formatHms, and ClockTime.parse turns them
            // back into fields on restore.
            jsonObject.put("referenceTimeInitial",referenceTimeInitial.formatHms());
            jsonObject.put("referenceTimeFinal",referenceTimeFinal.formatHms());
            jsonObject.put("referenceTime",referenceTime.formatHms());
            // Angles nest the JSON produced by DmsAngle.toJson and are read back in place with
            // fromJson.
            jsonObject.put("angleFinal",angleFinal.toJson());
            jsonObject.put("angleInitial",angleInitial.toJson());
            jsonObject.put("valueInitial",valueInitial);
            jsonObject.put("valueFinal",valueFinal);

            String json = jsonObject.toString();
            AppLog.info("InterpolationInputData getJsonData  "+json);
            return json;

        } catch (JSONException e) {
            AppLog.error("InterpolationInputData getJsonData "+e.getMessage());
            // Returns null instead of a partial string if any put fails.
            return null;
        }
    }

    @Override
    public void reset() {
        referenceValueInitial= 0.0;
        referenceValueFinal= 0.0;
        referenceValue= 0.0;
        valueInitial= 0.0;
        valueFinal= 0.0;
        referenceTimeInitial.reset();
        referenceTimeFinal.reset();
        referenceTime.reset();
        angleInitial.reset();
        angleFinal.reset();
    }

    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("InterpolationInputData restoreFromJson  valueJson" +valueJson);

        Iterator<String> keys = valueJson.keys();
        // Keys are read independently, each inside its own try, so one malformed value is logged
        // and skipped without stopping the rest; absent keys keep their current values.
        while( keys.hasNext() ) {
            try {
                String variableName = keys.next();
                if (variableName.equals("referenceValueInitial")) {
                    this.referenceValueInitial = valueJson.getDouble(variableName);
                }else if (variableName.equals("referenceValueFinal")) {
                    this.referenceValueFinal = valueJson.getDouble(variableName);
                }else if (variableName.equals("referenceValue")) {
                     this.referenceValue = valueJson.getDouble(variableName);
                }else if (variableName.equals("valueInitial")) {
                    this.valueInitial = valueJson.getDouble(variableName);
                }else if (variableName.equals("valueFinal")) {
                    this.valueFinal = valueJson.getDouble(variableName);
                }else if (variableName.equals("referenceTimeInitial")) {
                    this.referenceTimeInitial.parse( valueJson.getString(variableName) );
                }else if (variableName.equals("referenceTimeFinal")) {
                    this.referenceTimeFinal.parse( valueJson.getString(variableName) );
                }else if (variableName.equals("referenceTime")) {
                    this.referenceTime.parse( valueJson.getString(variableName) );
                }else if (variableName.equals("refererenceType")) {
                    // An unknown name makes valueOf throw IllegalArgumentException rather than
                    // JSONException, so it is not caught here and ends the restore.
                    this.referenceType = DisplayMode.valueOf( valueJson.getString(variableName).toUpperCase() );
                }else if (variableName.equals("angleFormatType")) {
                    this.angleFormatType= AngleFormat.valueOf( valueJson.getString(variableName).toUpperCase() );
                }else if (variableName.equals("valueType")) {
                    this.valueType = ValueType.valueOf( valueJson.getString(variableName).toUpperCase() );
                }else if (variableName.equals("angleInitial")) {
                    this.angleInitial.fromJson( valueJson.getJSONObject(variableName) );
                }else if (variableName.equals("angleFinal")) {
                    this.angleFinal.fromJson( valueJson.getJSONObject(variableName) );
                }else{
                    AppLog.warn("InterpolationInputData restoreFromJson  NOT VALID <"+variableName+">");
                }
            }catch(JSONException e) {
                AppLog.error("InterpolationInputData restoreFromJson " + e.getMessage());
            }

        }
        AppLog.info("InterpolationInputData restoreFromJson  "+toString() );
    }

    @Override
    public String toString() {
        // The angle fields and angleFormatType are not part of this text.
        final StringBuffer sb = new StringBuffer("InterpolationInputData{");
        sb.append("refererenceType=").append(referenceType);
        sb.append(", valueType=").append(valueType);
        sb.append(", referenceValueInitial=").append(referenceValueInitial);
        sb.append(", referenceValueFinal=").append(referenceValueFinal);
        sb.append(", referenceValue=").append(referenceValue);
        sb.append(", valueInitial=").append(valueInitial);
        sb.append(", valueFinal=").append(valueFinal);
        sb.append(", referenceTimeInitial=").append(referenceTimeInitial);
        sb.append(", referenceTimeFinal=").append(referenceTimeFinal);
        sb.append(", referenceTime=").append(referenceTime);
        sb.append('}');
        return sb.toString();
    }
}
