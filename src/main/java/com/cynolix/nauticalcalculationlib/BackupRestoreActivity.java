/*
 * Handles an activity opened with a data URI. On resume it turns the URI's path into an absolute
 * file path and imports that file through DatabaseBackupManager if the name passes the prefix and
 * suffix check. When it imports, it shows a toast for success or failure, then it finishes and
 * calls afterResume. Subclasses must implement afterResume, and they may override getFilePrefix to
 * change which file names are accepted.
 */
package com.cynolix.nauticalcalculationlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.database.DatabaseBackupManager;

import java.io.File;
import java.io.IOException;

public abstract class BackupRestoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        final Intent intent = getIntent();


        final Uri uri = intent.getData();
        // Without a data URI nothing is restored, but the activity still finishes and afterResume
        // still runs.
        if (uri != null) {

            AppLog.debug(getClass().getSimpleName() + " onResume uri:  " + uri.getPath());
            String fullFileName = new File(uri.getPath()).getAbsolutePath();
            restoreBackup(fullFileName);
        }

        finish();
        afterResume();

    }

    // Called once the opening intent has been handled and the activity finished.
    protected abstract void afterResume();

    /**
     * Only a file whose name from the prefix onward has the export's form "nc.<...>.json.txt" is
     * imported; for example "/sdcard/nc.20240101_120000.dbv6.json.txt" matches,
     * "/sdcard/nc.json.txt.bak" does not.
     */
    protected void restoreBackup(String filePath) {
        String limitedFileName = "";
        final String filePrefix = getFilePrefix();
        int startIndex = filePath.lastIndexOf(filePrefix);
        // A prefix found at index 0, or not found at all (-1), leaves the name empty; an empty
        // name never ends with ".json.txt", so no import happens.
        if (startIndex > 0) {
            limitedFileName = filePath.substring(startIndex);
        }
        if (limitedFileName.endsWith(".json.txt")) {
            DatabaseBackupManager databaseBackupManager=new DatabaseBackupManager(this);
            try {
                databaseBackupManager.importData(filePath);
            } catch (IOException e) {
                Toast.makeText(this, getString(StringRes.invalid_file), Toast.LENGTH_SHORT).show();
                // Returning here skips the success toast, so the user sees only the invalid-file
                // message.
                return;
            }
            Toast.makeText(this, getString(StringRes.restore_complete), Toast.LENGTH_SHORT).show();
        }

    }

    protected String getFilePrefix() {
        return "nc.";
    }
}
