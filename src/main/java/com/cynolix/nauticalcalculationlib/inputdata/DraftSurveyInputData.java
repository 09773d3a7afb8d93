/*
 * Holds the inputs of a draft survey and converts them to and from JSON. The inputs are three
 * ShipFieldsData groups (stbDraught, porDraught, distanceMarkFromPerp), scalar hull figures,
 * ballast, fluids and water density. toJson writes the scalars as numbers and each group through
 * its own toJson under fixed keys. restoreFromJson reads back only the keys it knows, so absent
 * keys keep their current values. reset returns everything to its starting state, with water
 * density at 1.025 and each group cleared by its own reset.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class DraftSurveyInputData extends InputData
{
    public ShipFieldsData stbDraught = new ShipFieldsData();
    public ShipFieldsData porDraught = new ShipFieldsData();
    public ShipFieldsData distanceMarkFromPerp = new ShipFieldsData();
    /**
     * Starts at 1.025 rather than 0, and reset restores the same value, so the two must stay in
     * agreement.
     */
    public double waterDensity = 1.025D;
    /**
     * The remaining scalar inputs start at 0 and reset sets them back to 0.
     */
    public double lengthBetweenPerpendiculars;
    public double displacement;
    public double tpc;
    public double lcf;
    public double keelCorrection;
    public double mctcPlus50;
    public double mctcMinus50;
    public double ballast;
    public double fluids;

    @Override
    public String toJson()
    {
        // Stays null if any put throws.
        String message = null;

        try
        {
            JSONObject jsonObject = new JSONObject();

            // The length is written under the key LBP, not its field name; restoreFromJson and
            // toString use the same key.
            jsonObject.put("LBP", lengthBetweenPerpendiculars);
            jsonObject.put("displacement", displacement);
            jsonObject.put("tpc", tpc);
            jsonObject.put("lcf", lcf);
            jsonObject.put("keelCorrection", keelCorrection);
            jsonObject.put("mctcPlus50", mctcPlus50);
            jsonObject.put("mctcMinus50", mctcMinus50);
            jsonObject.put("ballast", ballast);
            jsonObject.put("fluids", fluids);
            jsonObject.put("waterDensity", waterDensity);
            jsonObject.put("stbDraught", stbDraught.toJson());
            jsonObject.put("porDraught", porDraught.toJson());
            jsonObject.put("distanceMarkFromPerp", distanceMarkFromPerp.toJson());

            message = jsonObject.toString();
            AppLog.info("DraftSurveyInputData getJsonData  " + message);
        }
        catch (JSONException jsonException)
        {
            AppLog.error("DraftSurveyInputData getJsonData " + jsonException.getMessage());
        }

        return message;
    }

    @Override
    public void reset()
    {
        // Each group is cleared through its own reset rather than replaced, so references held
        // elsewhere stay valid.
        waterDensity = 1.025D;
        stbDraught.reset();
        porDraught.reset();
        distanceMarkFromPerp.reset();
        lengthBetweenPerpendiculars = 0;
        displacement = 0;
        tpc = 0;
        lcf = 0;
        keelCorrection = 0;
        mctcPlus50 = 0;
        mctcMinus50 = 0;
        ballast = 0;
        fluids = 0;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson)
    {
        AppLog.info("DraftSurveyInputData restoreFromJson  valueJson" + valueJson);

        // Only keys present in the JSON overwrite fields; all others keep the values they had
        // before the call.
        Iterator<String> keys = valueJson.keys();

        while (keys.hasNext())
        {
            try
            {
                String key = keys.next();

                if (key.equals("LBP"))
                {
                    // A value that cannot be read as a number throws JSONException, which is
                    // logged and skips only this key.
                    lengthBetweenPerpendiculars = valueJson.getDouble(key);
                }
                else if (key.equals("displacement"))
                {
                    displacement = valueJson.getDouble(key);
                }
                else if (key.equals("tpc"))
                {
                    tpc = valueJson.getDouble(key);
                }
                else if (key.equals("lcf"))
                {
                    lcf = valueJson.getDouble(key);
                }
                else if (key.equals("keelCorrection"))
                {
                    keelCorrection = valueJson.getDouble(key);
                }
                else if (key.equals("mctcPlus50"))
                {
                    mctcPlus50 = valueJson.getDouble(key);
                }
                else if (key.equals("mctcMinus50"))
                {
                    mctcMinus50 = valueJson.getDouble(key);
                }
                else if (key.equals("ballast"))
                {
                    ballast = valueJson.getDouble(key);
                }
                else if (key.equals("fluids"))
                {
                    fluids = valueJson.getDouble(key);
                }
                else if (key.equals("waterDensity"))
                {
                    waterDensity = valueJson.getDouble(key);
                }
                else if (key.equals("stbDraught"))
                {
                    // A group is restored only when its value is a nested JSONObject; any other
                    // value type is skipped without a log entry and the group is left unchanged.
                    if (valueJson.get(key) instanceof JSONObject)
                    {
                        stbDraught.restoreFromJson(valueJson.getJSONObject(key));
                    }
                }
                else if (key.equals("porDraught"))
                {
                    if (valueJson.get(key) instanceof JSONObject)
                    {
                        porDraught.restoreFromJson(valueJson.getJSONObject(key));
                    }
                }
                else if (key.equals("distanceMarkFromPerp"))
                {
                    if (valueJson.get(key) instanceof JSONObject)
                    {
                        distanceMarkFromPerp.restoreFromJson(valueJson.getJSONObject(key));
                    }
                }
                else
                {
                    AppLog.warn("DraftSurveyInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            }
            catch (JSONException jsonException)
            {
                AppLog.error("DraftSurveyInputData restoreFromJson " + jsonException.getMessage());
            }
        }

        AppLog.info("DraftSurveyInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString()
    {
        return "DraftSurveyInputData{" +
                "stbDraught=" + stbDraught +
                ", porDraught=" + porDraught +
                ", distanceMarkFromPerp=" + distanceMarkFromPerp +
                ", LBP=" + lengthBetweenPerpendiculars +
                ", displacement=" + displacement +
                ", tpc=" + tpc +
                ", lcf=" + lcf +
                ", keelCorrection=" + keelCorrection +
                ", mctcPlus50=" + mctcPlus50 +
                ", mctcMinus50=" + mctcMinus50 +
                ", ballast=" + ballast +
                ", fluids=" + fluids +
                ", waterDensity=" + waterDensity +
                '}';
    }
}
