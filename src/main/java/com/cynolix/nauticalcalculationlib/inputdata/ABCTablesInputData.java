/*
 * Saves and restores the state of a NavigationCalculator as JSON, adding the chosen TablesFormat.
 * toJson writes the JSON of the four inherited calculators under fixed keys, along with the mode
 * name and the table format. restoreFromJson walks the keys of the given object, hands each nested
 * object to the matching calculator, and calls setMode only after the loop. A JSON error on one
 * key is logged and the loop moves on.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.celestial.NavigationCalculator;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.model.TablesFormat;
import com.cynolix.nauticalcalculationlib.model.CalculationMode;

public class ABCTablesInputData extends NavigationCalculator
{
    /**
     * May be null; put with a null value leaves abcTablesFormat out of the JSON.
     */
    public TablesFormat tablesFormat;

    @Override
    public String toJson()
    {
        // Stays null if any put throws, so callers get null instead of partial JSON.
        String message = null;

        try
        {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("azimuthData", azimuthCalculator.toJson());
            jsonObject.put("initialCourseData", courseCalculator.toJson());
            jsonObject.put("rightAscensionData", rightAscensionCalculator.toJson());
            jsonObject.put("azimuthFromAstroData", astroAzimuthCalculator.toJson());
            jsonObject.put("abcType", mode.name());
            jsonObject.put("abcTablesFormat", tablesFormat != null ? tablesFormat.name() : null);

            message = jsonObject.toString();
            AppLog.info("ABCTablesInputData getJsonData  " + message);
        }
        catch (JSONException jsonException)
        {
            AppLog.error("ABCTablesInputData getJsonData " + jsonException.getMessage());
        }

        return message;
    }

    @Override
    public void restoreFromJson(JSONObject valueJson)
    {
        AppLog.info("ABCTablesInputData restoreFromJson  valueJson" + valueJson);

        Iterator<String> keys = valueJson.keys();

        // The mode falls back to AZIMUTH when the abcType key is absent.
        CalculationMode abcType = CalculationMode.AZIMUTH;

        while (keys.hasNext())
        {
            try
            {
                String key = keys.next();
                AppLog.debug("ABCTablesInputData restoreFromJson  <" + key + ">");

                if (key.equals("abcType"))
                {
                    // Upper-casing lets stored names match the enum constants in any case; a name
                    // with no matching constant makes valueOf throw IllegalArgumentException,
                    // which passes out of this method.
                    abcType = CalculationMode.valueOf(valueJson.getString(key).toUpperCase());
                }
                else if (key.equals("abcTablesFormat"))
                {
                    tablesFormat = TablesFormat.valueOf(valueJson.getString(key).toUpperCase());
                }
                else if (key.equals("azimuthData"))
                {
                    azimuthCalculator.restoreFromJson(valueJson.getJSONObject(key));
                }
                else if (key.equals("initialCourseData"))
                {
                    courseCalculator.restoreFromJson(valueJson.getJSONObject(key));
                }
                else if (key.equals("rightAscensionData"))
                {
                    rightAscensionCalculator.restoreFromJson(valueJson.getJSONObject(key));
                }
                else if (key.equals("azimuthFromAstroData"))
                {
                    astroAzimuthCalculator.restoreFromJson(valueJson.getJSONObject(key));
                }
                else
                {
                    AppLog.warn("ABCTablesInputData restoreFromJson  NOT VALID <" + key + ">");
                }
            }
            catch (JSONException jsonException)
            {
                AppLog.error("ABCTablesInputData restoreFromJson " + jsonException.getMessage());
            }
        }

        // Applied once after all keys, whatever order they arrive in.
        setMode(abcType);

        AppLog.info("ABCTablesInputData restoreFromJson  " + toString());
    }

    @Override
    public String toString()
    {
        return "ABCTablesInputData{" +
                "abcType=" + mode +
                ", abcTablesFormat=" + tablesFormat +
                ", azimuthData=" + azimuthCalculator +
                ", azimuthFromAstroData=" + astroAzimuthCalculator +
                ", initialCourseData=" + courseCalculator +
                ", rightAscensionData=" + rightAscensionCalculator +
                '}';
    }
}
