/*
 * Runs startup configuration work off the UI thread, behind a progress dialog. doInBackground
 * loads shared settings and reads a boolean under key 104 and a string under key 101 from the
 * database. When no places are stored yet, it also fills the place table from a zipped,
 * semicolon-separated raw resource inside one transaction. onPostExecute dismisses the dialog and
 * hands both values to the LoadCallback through the lastNotificationApp and isDonated fields. The
 * context must be a MainActivityBase, because it is cast to one to call refreshData.
 */
package com.cynolix.nauticalcalculationlib.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.cynolix.nauticalcalculationlib.CityArrayIds;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.LineReader;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.dao.PlaceDao;
import com.cynolix.nauticalcalculationlib.db.model.PlaceDataModel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class ConfigLoadTask extends AsyncTask<Void, Void, String> {
    private static String TAG = "LoadConfigurationAsync";
    private Context context;
    /**
     * Whatever dialog the constructor receives is replaced in onPreExecute, which runs before the
     * background step, so the one dismissed later is always the one created there.
     */
    private ProgressDialog progressDialog;
    private LoadCallback listener;
    private String lastNotificationApp;
    private boolean isDonated;
    private Resources resources;

    public ConfigLoadTask(Context context, LoadCallback listener, ProgressDialog progressDialog, Resources resources) {
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Splits one line on ';' and uses only columns 0, 1, 3, 4, 5, 8 and 17, so a line needs at
     * least 18 fields. String.split drops trailing empty fields, so a line whose last columns are
     * blank can come back shorter. For example, columns "7", "Split", "Port", "43.5", "16.4" at
     * indexes 0, 1, 3, 4 and 5 give id 7, name Split, description Port, latitude 43.5 and
     * longitude 16.4.
     */
    private void insertPlace(SQLiteDatabase database, PlaceDao dao, String line) {
        String[] values = line.split(";");

        PlaceDataModel place = new PlaceDataModel();

        place.setId(Utility2.parseLong(values[0]));
        place.setName(values[1]);
        place.setDescription(values[3]);
        place.setLatitude(Utility2.parseDouble(values[4]));
        place.setLongitude(Utility2.parseDouble(values[5]));
        place.setCountry(values[8]);
        place.setAddress(values[17]);

        // The insert runs inside the transaction that the caller opened on the same database.
        dao.insert(database, place);
    }


    protected String loadConfiguration(Void... param) {


        AppLog.info(TAG + " doInBackground start");

        SharedSettings.getInstance().load(context);

        isDonated = DatabaseProvider.getDatabase(context).getBooleanValue(104L, false);

        // Import happens only while the place table is empty, so a database that already holds
        // places skips the zip work.
        if (!DatabaseProvider.getDatabase(context).hasPlaces()) {
            AppLog.info(TAG + " doInBackground load place start");

            // The bundled city list is a zipped, semicolon-separated text file
            InputStream rawResource = resources.openRawResource(CityArrayIds.cities);
            ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(rawResource));
            try {
                // Positions the stream at the first zip entry; only that entry is read.
                zis.getNextEntry();
                SQLiteDatabase database = DatabaseProvider.getDatabase(context).getWritableDb();
                PlaceDao dao = new PlaceDao();

                // All inserts share one transaction and are committed together by
                // setTransactionSuccessful followed by endTransaction.
                database.beginTransaction();
                LineReader reader = new LineReader(zis);

                // The first line is read before the loop and inserted only when it is non-empty;
                // later lines go straight to insertPlace for as long as the reader reports more.
                String line = reader.nextLine();
                if (!line.equals("")) insertPlace(database, dao, line);

                while (reader.hasNext()) insertPlace(database, dao, reader.nextLine());

                database.setTransactionSuccessful();
                database.endTransaction();
                zis.close();
            } catch (IOException e) {
                // An IOException is only printed, and the method carries on to read the
                // notification value and return normally.
                e.printStackTrace();
            }

            AppLog.info(TAG + " doInBackground load place finish");

        } else
            AppLog.verbose(TAG + " doInBackground place found");

        lastNotificationApp = DatabaseProvider.getDatabase(context).getStringValueOrDefault(101L, "");
        AppLog.verbose(TAG + " doInBackground lastNotificationApp " + lastNotificationApp);

        ((MainActivityBase) context).refreshData();
        AppLog.info(TAG + " doInBackground completed ");

        // The empty result is only logged by showResult; the real output travels through the
        // fields.
        return "";
    }


    protected void showResult(String result) {
        AppLog.debug(TAG + " onPostExecute result " + result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Runs on the UI thread after doInBackground has set both fields.
        listener.onLoadComplete(lastNotificationApp, isDonated);
    }

    @Override
    protected String doInBackground(Void... param) {
        return loadConfiguration(param);
    }

    @Override
    protected void onPostExecute(String file_url) {
        showResult(file_url);
    }

    @Override
    protected void onPreExecute() {
        // The title takes a resource id directly, while the message is resolved to text through
        // getString first.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(StringRes.configuration);
        progressDialog.setMessage(context.getString(StringRes.loading));
        // Because the dialog is not cancelable, it goes away only when showResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
