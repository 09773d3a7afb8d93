/*
 * Holds the app's display and consent settings in one process-wide instance and stores them as a
 * JSON string in preference storage under key 102. load reads the system 24-hour setting, resets
 * to defaults, overlays the stored JSON and marks the settings loaded. save and saveFormats write
 * toJson back under the same key. Setters other than saveFormats change only memory, so a later
 * save is needed to keep their values. toJson and restoreFromJson must agree on key names, and
 * some of those names differ from the field names.
 */
package com.cynolix.nauticalcalculationlib.data2;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedSettings {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static SharedSettings instance = null;

    private com.cynolix.nauticalcalculationlib.enums.AngleFormat coordinateFormat;
    private com.cynolix.nauticalcalculationlib.enums.AngleFormat declinationFormat;
    private com.cynolix.nauticalcalculationlib.enums.AngleFormat lhaFormat;
    private static String logTag = "SharedData";
    private boolean useGpsLocation = false;
    private boolean acceptMapUsage = false;

    /**
     * Set to true only by load, after the stored JSON is applied. resetDefaults sets it back to
     * false.
     */
    public boolean loaded = false;
    public boolean privacyDisclosed = false;
    private int distancePrecision;
    /**
     * resetDefaults never touches this. load takes it from the system, and the stored JSON can
     * then override it.
     */
    private boolean is24hFormat = false;

    protected SharedSettings() {


        resetDefaults();

    }

    public static SharedSettings getInstance() {
        if (instance == null) {
            instance = new SharedSettings();
        }
        return instance;
    }

    /**
     * Defaults are GMS for coordinates, GM1 for declination and LHA, a distance precision of 1 and
     * false for every flag. is24hFormat keeps its value.
     */
    private void resetDefaults() {
        coordinateFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.GMS;
        declinationFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.GM1;
        lhaFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.GM1;
        distancePrecision = 1;
        useGpsLocation = false;
        privacyDisclosed = false;
        acceptMapUsage = false;
        loaded = false;
    }

    public com.cynolix.nauticalcalculationlib.enums.AngleFormat getCoordinateFormat() {
        return coordinateFormat;
    }

    public com.cynolix.nauticalcalculationlib.enums.AngleFormat getDeclinationFormat() {
        return declinationFormat;
    }

    public synchronized int getDistancePrecision() {
        return distancePrecision;
    }

    /**
     * privacyDisclosed is stored as privacyDisclosureShowed and acceptMapUsage as
     * disclamerMapAccepted. Enums are stored by name so restoreFromJson can read them with
     * valueOf. Returns null if JSONException is thrown.
     */
    public String toJson() {

        try {
            JSONObject jmain = new JSONObject();

            jmain.put("coordinateFormat", coordinateFormat.name());
            jmain.put("declinationFormat", declinationFormat.name());
            jmain.put("lhaFormat", lhaFormat.name());
            jmain.put("distancePrecision", distancePrecision);
            jmain.put("useGpsLocation", useGpsLocation);
            jmain.put("is24hFormat", is24hFormat);
            jmain.put("privacyDisclosureShowed", privacyDisclosed);
            jmain.put("disclamerMapAccepted", acceptMapUsage);

            String ret = jmain.toString();
            AppLog.info(logTag + " getJsonData  " + ret);

            return ret;
        } catch (JSONException e) {
            AppLog.error(logTag + " getJsonData " + e.getMessage());

        }

        return null;
    }

    public com.cynolix.nauticalcalculationlib.enums.AngleFormat getLhaFormat() {
        return lhaFormat;
    }

    public boolean is24hFormat() {
        return is24hFormat;
    }

    public boolean isAcceptMapUsage() {
        return acceptMapUsage;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public boolean isPrivacyDisclosed() {
        return privacyDisclosed;
    }

    public boolean isUseGpsLocation() {
        return useGpsLocation;
    }

    public synchronized void load(Context context) {
        // Read first, so the system value stays in place when the stored JSON has no is24hFormat
        // key.
        is24hFormat = DateFormat.is24HourFormat(context);
        String dataSet = com.cynolix.nauticalcalculationlib.storage.PreferenceStorage.getInstance(context).readString(102L);
        // Resetting before the restore makes keys missing from the stored JSON take defaults
        // instead of values from an earlier load.
        resetDefaults();
        AppLog.debug(logTag + " load " + dataSet);
        restoreFromString(dataSet);
        // Set last, because resetDefaults clears it, including the reset that restoreFromString
        // runs on empty data.
        loaded = true;
        AppLog.debug(logTag + " load " + this.toString());

    }

    public void restoreFromString(String shareDataJsonString) {
        synchronized (this) {
            // Null or empty data gives defaults. Malformed JSON is only logged, so the fields keep
            // their current values; when called from load, those are the defaults.
            if (shareDataJsonString == null || shareDataJsonString.isEmpty()) {
                resetDefaults();
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(shareDataJsonString);
                restoreFromJson(jsonObject);
            } catch (JSONException e) {
                AppLog.error("InputData restoreFromJson " + e.getMessage());
            }

        }
    }

    /**
     * Applies each known key on its own. A value of the wrong type, or a name that
     * AngleFormat.valueOf does not know, throws inside the per-key try, is logged, and leaves only
     * that field unchanged, so the other keys still load. "loglevel" and "language" are accepted
     * and ignored. Any other key is logged as a warning.
     */
    public void restoreFromJson(JSONObject valueJson) {
        String key = "";
        AppLog.info(logTag + " restoreFromJson  valueJson" + valueJson);

        Iterator<String> keys = valueJson.keys();

        while (keys.hasNext()) {
            try {
                key = keys.next();
                if (key.equals("distancePrecision"))
                    distancePrecision = valueJson.getInt(key);
                else if (key.equals("useGpsLocation"))
                    useGpsLocation = valueJson.getBoolean(key);
                else if (key.equals("is24hFormat"))
                    is24hFormat = valueJson.getBoolean(key);

                else if (key.equals("privacyDisclosureShowed"))
                    privacyDisclosed = valueJson.getBoolean(key);
                else if (key.equals("disclamerMapAccepted"))
                    acceptMapUsage = valueJson.getBoolean(key);
                else if (key.equals("coordinateFormat"))
                    coordinateFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.valueOf(valueJson.getString(key));
                else if (key.equals("declinationFormat"))
                    declinationFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.valueOf(valueJson.getString(key));
                else if (key.equals("lhaFormat"))
                    lhaFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.valueOf(valueJson.getString(key));
                else if (key.equals("lhaFormat"))
                    lhaFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.valueOf(valueJson.getString(key));
                else if (key.equals("loglevel")) {

                } else if (key.equals("language"))

                {

                } else {
                    AppLog.warn(logTag + " restoreFromJson  NOT VALID <" + key + ">");
                }


            } catch (JSONException | IllegalArgumentException e) {
                AppLog.error(logTag + " restoreFromJson " + e.getMessage());

            }
        }
        AppLog.info(logTag + " restoreFromJson  " + this.toString());
    }


    public synchronized void save(Context context) {
        String dataPref = toJson();
        AppLog.debug(logTag + " save " + dataPref);
        // Written under key 102, the same key load reads.
        com.cynolix.nauticalcalculationlib.storage.PreferenceStorage.getInstance(context).writeString(dataPref, 102L);
    }

    public void setAcceptMapUsage(boolean acceptMapUsage) {
        this.acceptMapUsage = acceptMapUsage;
    }

    public synchronized void setDistancePrecision(int distancePrecision) {
        this.distancePrecision = distancePrecision;
    }

    /**
     * Converts each index with AngleFormat.fromIndex and saves at once.
     */
    public void saveFormats(Context context, int coordinateFormat, int declinationFormat, int lhaFormat, boolean is24hFormat) {
        this.coordinateFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.fromIndex(coordinateFormat);
        this.declinationFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.fromIndex(declinationFormat);
        this.lhaFormat = com.cynolix.nauticalcalculationlib.enums.AngleFormat.fromIndex(lhaFormat);
        this.is24hFormat = is24hFormat;
        save(context);
    }

    /**
     * Returns this so calls can be chained, e.g. setPrivacyDisclosed(true).save(context).
     */
    public SharedSettings setPrivacyDisclosed(boolean privacyDisclosed) {
        this.privacyDisclosed = privacyDisclosed;
        return this;
    }

    @Override
    public String toString() {
        return "SharedData{" +
                "distancePrecision=" + distancePrecision +
                ", coordinateFormatType=" + coordinateFormat +
                ", declinationFormatType=" + declinationFormat +
                ", lhaFormatType=" + lhaFormat +
                ", useGpsLocation=" + useGpsLocation +
                ", privacyDisclosureShowed=" + privacyDisclosed +
                ", acceptMapUsage=" + acceptMapUsage +
                ", is24hFormat=" + is24hFormat +
                '}';
    }

    public void setUseGpsLocation(boolean useGpsLocation) {
        this.useGpsLocation = useGpsLocation;
    }


}
