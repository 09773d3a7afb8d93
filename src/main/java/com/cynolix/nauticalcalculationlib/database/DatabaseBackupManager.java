/*
 * Backs up and restores the app's stored values and user places as one JSON array of objects, each
 * holding a key and a value. exportData reads every value row and every user place through
 * DatabaseProvider, maps each value id range to a key (HOME, SETTING, a feature key or
 * ROUTE_PLAN_n) and writes the array to a timestamped file in the export directory. importData
 * reads such a file back inside one database transaction and sends each key to its store: value
 * rows, shared settings, home content or the user place table. The two methods share only the
 * database and this file format.
 */
package com.cynolix.nauticalcalculationlib.database;

import android.content.Context;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;
import com.cynolix.nauticalcalculationlib.db.model.ValueDataModel;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureContent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseBackupManager {

    private static String logTag = "DatabaseBackupManager";
    private Context context;
    /**
     * Name of the most recent export file, rebuilt on each exportData call.
     */
    private String exportFileName;
    /**
     * Wraps the output stream of the current export; closing it closes the file.
     */
    private ExportWriter exporter;

    public DatabaseBackupManager(Context context) {
        this.context = context;
    }

    private void log(String s) {
        AppLog.verbose(logTag + " " + s);
    }


    /**
     * Keys are tried in this order: a FragmentType key first, then SETTING, HOME, USER_PLACES and
     * the ROUTE_PLAN_ prefix; any other key is logged and skipped. Throws IOException when the
     * file cannot be read or its content is not a JSON array.
     */
    public void importData(String fileName) throws IOException {
        AppLog.debug(logTag + " ImportData filename " + fileName);

        FileInputStream fileInputStream = new FileInputStream(fileName);
        int size = fileInputStream.available();
        byte[] buffer = new byte[size];
        int ir = fileInputStream.read(buffer);
        fileInputStream.close();
        String jsonObjectsArrayString = new String(buffer, "UTF-8");
        try {
            // The database writes below share one transaction, so they are committed together only
            // when the whole array has been walked.
            DatabaseProvider.getDatabase(context).getWritableDb().beginTransaction();
            JSONArray jsonarray = new JSONArray(jsonObjectsArrayString);
            System.out.println("jsonarray = " + jsonarray);
            for (int i = 0, size2 = jsonarray.length(); i < size2; i++) {
                // A malformed entry skips only that entry, and the loop goes on with the next one.
                try {
                    JSONObject objectInArray = jsonarray.getJSONObject(i);
                    String key = objectInArray.getString("key");
                    AppLog.debug(logTag + " ImportData <" + key + ">");
                    FragmentType fragmentType = FragmentType.findByKey(key);
                    if (fragmentType != null) {
                        String value = objectInArray.getString("value");

                        AppLog.debug(logTag + " ImportData <" + key + "><" + fragmentType +  "> " + value);
                        // Stored at the row whose id is the fragment type's id, the same id that
                        // exportData matched when it wrote this key.
                        DatabaseProvider.getDatabase(context).setStringValue(value, fragmentType.getId().intValue());
                    } else if (key.equals("SETTING")) {
                        String value = objectInArray.getString("value");

                        AppLog.debug(logTag + " ImportData <" + key + "><SETTING> " + value);
                        SharedSettings.getInstance().restoreFromString(value);
                    } else if (key.equals("HOME")) {
                        String value = objectInArray.getString("value");

                        AppLog.debug(logTag + " ImportData <" + key + "><HOME> " + value);
                        FeatureContent.fromJson(value);
                    } else if (key.equals("USER_PLACES")) {
                        String value = objectInArray.getString("value");

                        AppLog.debug(logTag + " ImportData <" + key + "><USER_PLACES> " + value);
                        JSONArray jsonUserPlacesArray = new JSONArray(value);
                        // An empty place list leaves the existing user places untouched. Otherwise
                        // the table is dropped and recreated before the places are inserted, so
                        // the import replaces the places rather than merging them.
                        if (jsonUserPlacesArray.length() > 0) {
                            DatabaseProvider.getDatabase(context).resetUserPlaces();

                            for (int k = 0; k < jsonUserPlacesArray.length(); k++) {
                                JSONObject userPlaceObject = jsonUserPlacesArray.getJSONObject(k);
                                UserPlaceDataModel udm = new UserPlaceDataModel();
                                udm.restoreFromJson(userPlaceObject);
                                // The id is cleared before the insert, so the exported id is not
                                // carried into the recreated table.
                                udm.setId(null);
                                DatabaseProvider.getDatabase(context).insert(udm);
                                AppLog.debug(logTag + " ImportData <" + key + "><USER_PLACES> add " + udm);

                            }
                        }
                    } else if (key.startsWith("ROUTE_PLAN_")) {

                        String value = objectInArray.getString("value");
                        try {

                            AppLog.debug(logTag + " ImportData <" + key + "> " + value);
                            // ROUTE_PLAN_3, for example, gives 3 and is stored at row 503, the
                            // reverse of the id minus 500 used on export. A non-numeric suffix
                            // makes parseInt throw, and the entry is logged as not valid.
                            int routePlanNumber = Integer.parseInt(key.replace("ROUTE_PLAN_", ""));

                            AppLog.debug(logTag + " ImportData <" + key + "><" + routePlanNumber+  "> " + value);

                            DatabaseProvider.getDatabase(context).setStringValue(value, routePlanNumber + 500L);
                        } catch (Exception s){
                            AppLog.error(logTag + " ImportData <" + key  + "> NOT VALID " + s.getMessage());
                        }
                    } else {
                        AppLog.warn(logTag + " ImportData <" + key + "> no valid ");
                    }
                } catch (JSONException e) {

                    AppLog.warn(logTag + " ImportData exception " + e.getMessage());
                }
            }
            // Reached only when the top-level array parsed; failures in single entries do not stop
            // the commit.
            DatabaseProvider.getDatabase(context).getWritableDb().setTransactionSuccessful();
        } catch (JSONException e) {
            // A top-level parse failure is rethrown as IOException. The transaction then ends
            // without being marked successful, so Android's SQLite rolls back its writes.
            throw new IOException(e);
        } finally {
            // Runs on every path, so the transaction begun above is always ended.
            DatabaseProvider.getDatabase(context).getWritableDb().endTransaction();
        }
    }



    /**
     * Returns the written file, or null when writing failed.
     */
    public File exportData(String prefix, String fileType) {

        // Builds the file name, opens a buffered stream on the new file, collects all rows into
        // one JSON array and writes it in a single call.
        log("Exporting Data");

        File ris = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY);
            // For prefix "backup" and fileType "json" this gives
            // backup.<yyyyMMdd_HHmmss>.dbv6.json, where 6 comes from getDbVersion. The fixed
            // locale keeps the timestamp format the same on every device.
            exportFileName = prefix + "." + sdf.format(new Date()) + ".dbv" + DatabaseProvider.getDatabase(context).getDbVersion() + "." + fileType;

            ris = new File(Utility2.getExportDir(context), exportFileName);
            ris.createNewFile();
            FileOutputStream fos;
            fos = new FileOutputStream(ris);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Closing the exporter later closes bos, which flushes the buffered bytes to the file.
            exporter = new ExportWriter( this,bos);
            List<ValueDataModel> values  = DatabaseProvider.getDatabase(context).getAllValues();
            List<UserPlaceDataModel> userPlaces  = DatabaseProvider.getDatabase(context).getAllUserPlaces();

            try {
                JSONArray jsonarray = new JSONArray();
                JSONObject jsonObject;
                // All places go into one USER_PLACES array, which the import reads as a whole.
                JSONArray userPlaceArray = new JSONArray();
                for ( UserPlaceDataModel udm : userPlaces) {
                    jsonObject = new JSONObject();


                    // Each place is written with place, coordinate and country fields only.
                    jsonObject.put("place", udm.getName());
                    jsonObject.put("coordinate", udm.getCoordinate());
                    jsonObject.put("country", udm.getCountry());
                    userPlaceArray.put(jsonObject);
                }
                // The USER_PLACES entry is always first in the array and is written even when
                // there are no places; importData ignores an empty list.
                jsonObject = new JSONObject();

                jsonObject.put("key", "USER_PLACES");
                jsonObject.put("value", userPlaceArray.toString());
                jsonarray.put(jsonObject);
                for ( ValueDataModel vdm : values) {

                    if ((!vdm.getId().toString().isEmpty() || vdm.getId() <= 999) || !vdm.getValue().isEmpty()) {
                        AppLog.verbose( logTag + " exportData  vdm.getIdValue() " +  vdm.getId() );
                        // Value ids map to keys as follows: 999 is HOME, 102 is SETTING, 200 to
                        // 299 are feature values and 500 to 998 are route plans. Ids outside these
                        // ranges are not exported.
                        if (vdm.getId() == 999) {
                            jsonObject = new JSONObject();
                            jsonObject.put("key", "HOME");
                            jsonObject.put("value", vdm.getValue());
                            jsonarray.put(jsonObject);
                            AppLog.verbose( logTag + " exportData  HOME " + vdm.getValue());
                        } else if (vdm.getId() == 102) {
                            jsonObject = new JSONObject();
                            jsonObject.put("key", "SETTING");
                            jsonObject.put("value", vdm.getValue());
                            jsonarray.put(jsonObject);
                            AppLog.verbose( logTag + " exportData  SETTING " + vdm.getValue());
                        } else if ( vdm.getId() >= 200 && vdm.getId() < 300){
                            // A feature row is written only when its id matches a FragmentType,
                            // and it goes under that type's key, which importData resolves back
                            // with FragmentType.findByKey.
                            for (FragmentType f: FragmentType.values()){
                                AppLog.verbose( logTag + " exportData  FEATURE  " + f.getId().longValue());
                                if (f.getId().longValue() == vdm.getId().longValue()){
                                    jsonObject = new JSONObject();
                                    jsonObject.put("key", f.getKey());
                                    jsonObject.put("value", vdm.getValue());
                                    jsonarray.put(jsonObject);
                                    AppLog.verbose( logTag + " exportData  FEATURE " + vdm.getValue());
                                    break;
                                }
                            }
                        } else if ( vdm.getId() >= 500 && vdm.getId() < 999){
                            jsonObject = new JSONObject();
                            // Row 503, for example, becomes ROUTE_PLAN_3.
                            jsonObject.put("key", "ROUTE_PLAN_"  + (vdm.getId() - 500));
                            jsonObject.put("value", vdm.getValue());
                            jsonarray.put(jsonObject);
                            AppLog.verbose( logTag + " exportData  ROUTE_PLAN_ " + vdm.getValue());
                        }


                    }
                }


                AppLog.verbose( logTag + " exportData  " + jsonarray.toString());
                bos.write(jsonarray.toString().getBytes());

            } catch (JSONException e) {
                AppLog.error(logTag + " exportTable " + e.getMessage());
                // After a JSON error the file is still closed below, but the method reports
                // failure by returning null.
                ris = null;
            }
            exporter.close();


        } catch (IOException exc) {
            exc.printStackTrace();
            // On an I/O error the method returns null.
            ris = null;
        }


        return ris;
    }
}
