/*
 * Holds the input for a celestial navigation fix. It combines the altitude corrections inherited
 * from AltitudeCorrectionData, the vessel's course and speed, one ObservationInputData and a list
 * of AstroObservationData sights. toJson writes all of these into one JSON object, nesting each
 * part's own toJson output, and restoreFromJson reads the same keys back one at a time. reset
 * restores the defaults and is run by the constructor, so a new object starts with exactly one
 * default sight.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CelestialNavigationInputData extends  AltitudeCorrectionData {
    /**
     * After reset this holds one default entry, while restoring a value that is not an array
     * leaves it empty.
     */
    public List<AstroObservationData> astroObservationDatas;

    public ObservationInputData observationInputData= new ObservationInputData();
    public double course;
    public double speed;


    public CelestialNavigationInputData() {
        // Runs after the field initializers, so observationInputData already exists when reset
        // calls into it.
        reset();
    }

    @Override
    public String toJson() {
        try {

            JSONObject jsonObject  = new JSONObject();

            jsonObject.put("altitudeType",altitudeType.name());
            jsonObject.put("indexCorrection",indexCorrection);
            jsonObject.put("instrumentCorrection",instrumentCorrection);
            // Height of eye is nested as an object with its unit name under type and its number
            // under value, the shape that heightOfEye.restoreFromJson reads back.
            jsonObject.put("heightOfEye",new JSONObject().put("type", heightOfEye.unit.name()).put("value", heightOfEye.value));
            jsonObject.put("course",course);
            jsonObject.put("speed",speed);

            jsonObject.put("observationInputData",observationInputData.toJson());

            JSONArray jsonArray= new JSONArray();
            for (AstroObservationData astroObservationData : astroObservationDatas) {
                jsonArray.put(astroObservationData.toJson());
            }
            jsonObject.put("astroObservationDatas",jsonArray);

            String json = jsonObject.toString();
            AppLog.info("AltitudeCorrectionData getJsonData  "+json);
            return json;

        } catch (JSONException e) {
              AppLog.error("AltitudeCorrectionData getJsonData "+e.getMessage());
            // Callers get null rather than a partial string when any put fails.
            return null;
        }
    }

    @Override
    public void reset() {
        observationInputData.reset();
        course=0.0;
        speed=0.0;
        // A fresh list replaces the old one rather than clearing it, so a list reference a caller
        // still holds keeps its old sights.
        astroObservationDatas=  new ArrayList();
        astroObservationDatas.add(new AstroObservationData());
        super.reset();
    }


    @Override
    public void restoreFromJson(JSONObject valueJson) {
        AppLog.info("AltitudeCorrectionData restoreFromJson  valueJson" +valueJson);

        // Each key is handled inside its own try, so a bad value for one key is logged and the
        // loop goes on with the next; keys absent from the JSON keep their current values.
        Iterator<String> keys = valueJson.keys();
        while( keys.hasNext() ) {
            try {
                String variableName = keys.next();
                if (variableName.equals("altitudeType")) {
                    // The name is upper-cased before lookup, and a name with no matching constant
                    // makes valueOf throw IllegalArgumentException, which is not a JSONException
                    // and so leaves this method.
                    this.altitudeType = AltitudeType.valueOf( valueJson.getString(variableName).toUpperCase() );
                }else if (variableName.equals("indexCorrection")) {
                    this.indexCorrection = valueJson.getDouble(variableName);
                }else if (variableName.equals("course")) {
                    this.course = valueJson.getDouble(variableName);
                }else if (variableName.equals("speed")) {
                    this.speed = valueJson.getDouble(variableName);
                }else if (variableName.equals("observationInputData")) {
                    this.observationInputData.fromJson( valueJson.getJSONObject(variableName) );
                }else if (variableName.equals("instrumentCorrection")) {
                    this.instrumentCorrection = valueJson.getDouble(variableName);
                }else if (variableName.equals("heightOfEye")) {
                    this.heightOfEye.restoreFromJson( valueJson.getJSONObject(variableName) );
                }else if (variableName.equals("astroObservationDatas")) {
                    // The list is emptied before the type is checked, so a value that is not an
                    // array leaves no sights at all.
                    this.astroObservationDatas.clear();
                    if( valueJson.get(variableName) instanceof JSONArray) {
                        JSONArray jsonArray =  (JSONArray)valueJson.get(variableName);
                        for(int i = 0; i < jsonArray.length(); i++){
                            AstroObservationData astroObservationData= new AstroObservationData( jsonArray.getJSONObject(i));
                            this.astroObservationDatas.add(astroObservationData);
                        }
                    }
                }else{
                    AppLog.warn("AltitudeCorrectionData restoreFromJson  NOT VALID <"+variableName+">");
                }
            }catch(JSONException e) {
                AppLog.error("AltitudeCorrectionData restoreFromJson " + e.getMessage());
            }

        }

        AppLog.info("AltitudeCorrectionData restoreFromJson  "+toString() );
    }

    @Override
    public String toString() {
        return "CelestialNavigationInputData{" +
                "astroObservationDatas=" + astroObservationDatas +
                ", observationInputData=" + observationInputData +
                ", course=" + course +
                ", speed=" + speed +
                super.toString()+
                "}";
    }
}
