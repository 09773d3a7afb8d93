package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

/**
 * Input data of the different calculations
 */

public abstract class InputData {

    /**
     * Extra key-value pairs stored beside the main input; keys must be Strings or the cast in
     * toJsonMap fails.
     */
    public Map extras = new HashMap();
    protected boolean restored = false;


    public String toJsonMap() {// serializes the extras map to a JSON string
        JSONObject jsonObjectLocal = new JSONObject();

        try {
            Iterator iterator = extras.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Values must be types JSONObject accepts; a rejected value aborts the whole
                // conversion.
                jsonObjectLocal.put(key, extras.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On any failure no partial map is returned, only null.
            return null;
        }
        return jsonObjectLocal.toString();
    }

    /**
     * Synchronized like restoreFromString, so a reader sees the flag consistently with a completed
     * restore.
     */
    synchronized public void clearRestored() {
        restored = false;
    }

    synchronized public boolean isRestored() {
        return restored;
    }

    /**
     * Marks the data restored either after parsing the string or after a reset for null or empty
     * input.
     */
    public void restoreFromString(String valueString) {
        // a null or empty string resets the data to its defaults

        synchronized (this) {
            if (valueString != null && !valueString.isEmpty()) {

                try {
                    // Invalid JSON is logged and leaves restored unchanged, so callers can tell
                    // the restore did not happen.
                    JSONObject keyValues = new JSONObject(valueString);

                    restoreFromJson(keyValues);

                    // Set even when some keys failed inside restoreFromJson, since subclasses
                    // catch those errors per key.
                    restored = true;

                } catch (JSONException e) {
                    AppLog.error("InputData restoreFromJson " + e.getMessage());
                }
            } else {
                reset();

                restored = true;
            }

        }
    }

    /**
     * Convert the data to a JSON string
     *
     * @return the JSON string, or null on error
     */
    public abstract String toJson();

    /**
     * Initialized data to default
     */
    public abstract void reset();

    /**
     * Restore data from JsonObject
     */
    abstract public void restoreFromJson(JSONObject keyValues);

}
