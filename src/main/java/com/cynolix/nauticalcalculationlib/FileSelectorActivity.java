/*
 * Lets the user browse internal storage, or a removable volume it detects, and pick a .gpx file
 * whose path goes back to the caller. onResume reopens the folder saved as last_path, refreshes
 * the storage selector and loads the listing. loadList rebuilds fileList, binds a new adapter and
 * saves the folder. Tapping a directory reloads the list there. Tapping a file finishes with
 * RESULT_OK and the path under selected_file. Changing the selector jumps to the root of the
 * chosen volume.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.cynolix.nauticalcalculationlib.adapters.FileSelectorAdapter;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSelectorActivity extends androidx.appcompat.app.AppCompatActivity implements SelectorIndexListener  {

    static String logTag = "FileSelectorActivity";
    private Toolbar toolbar;
    private FileFilter storageFilter;
    private ListView fileListView;
    private CustomSelectorView memorySelector;
    /**
     * Backs the adapter. It holds File objects: an optional ".." entry first, then sorted
     * directories and .gpx files.
     */
    private List fileList = new ArrayList();
    private String internalMemoryLabel;
    private String externalSdLabel;
    /**
     * Canonical path of the removable volume found by detectExternalStorage, or empty when there
     * is none. loadList also treats it as a root that gets no ".." entry.
     */
    private String externalSdPath;
    private SharedPreferences preferences = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.info(logTag + " onCreate ");

        setContentView(LayoutRes.activity_file_selector);

        memorySelector = (CustomSelectorView) findViewById(IdRes.memoryV);
        memorySelector.setListener(this, this);

        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(StringRes.manage_plans);
        setSupportActionBar(toolbar);

        fileListView = (ListView) findViewById(IdRes.fileListV);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }


        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        fileListView.setOnItemClickListener((parent, view, position, id)
                -> onFileClicked(parent, view, position, id));

        internalMemoryLabel = getString(StringRes.internal_memory);
        externalSdLabel = getString(StringRes.external_sd);

    }

    @Override
    protected void onPause() {
        super.onPause();

        AppLog.info(logTag + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String path;

        AppLog.info(logTag + " onResume");

        // An empty string means no folder has been saved yet, so the internal storage root is
        // used.
        path = preferences.getString("last_path", "");
        if (path.equals("")) {
            path = Environment.getExternalStorageDirectory().toString();
            path = "/storage/self/primary";
        }

        detectExternalStorage();

        loadList(path);



    }

    private void detectExternalStorage() {
        File folder;
        File[] filesList;

        folder = new File("/storage/");
        // On the first resume storageFilter is still null, so listFiles returns every entry. Later
        // calls reuse the filter created by the last loadList.
        filesList = folder.listFiles(storageFilter);
        externalSdPath = "";

        if (filesList != null)
            for (File f : filesList) {
                try {
                    AppLog.verbose(logTag + " checkExtenalSd file " + f.getCanonicalPath());
                    // Entries ending in self or emulated are skipped. If several others are
                    // listed, the last one wins.
                    if (!f.getName().endsWith("self") &&  !f.getName().endsWith("emulated")) {
                        externalSdPath = f.getCanonicalPath();
                        AppLog.verbose(logTag + " checkExtenalSd externalSd " + externalSdPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        // The label order matches onIndexChanged: index 0 is internal memory, index 1 is the
        // external volume.
        if (externalSdPath.isEmpty())
            memorySelector.setValues( new String[]{internalMemoryLabel});
        else
            memorySelector.setValues(new String[]{internalMemoryLabel, externalSdLabel});
    }


    private void onFileClicked(AdapterView<?> parent, View view, int position, long id) {

        // A ".." entry is a directory as well, so tapping it loads the parent folder through this
        // same branch.
        if (((File) fileList.get(position)).isDirectory())
            loadList(((File) fileList.get(position)).getPath());
        else {
            Intent intent = new Intent();
            // ImportPlanActivity reads this extra in onActivityResult after request 123.
            intent.putExtra("selected_file", ((File) fileList.get(position)).getPath());
            setResult(RESULT_OK, intent);
            finish();
        }

    }


    private void loadList(String path) {

        File[] filesList;

        AppLog.info(logTag + " loadList " + path);

        File folder = new File(path);

        fileList.clear();

        // No ".." entry is added when the path is exactly one of the two volume roots.
        if (!path.equals("/storage/self/primary"))
            if (!path.equals(externalSdPath))
                fileList.add(new File(path, ".."));

        storageFilter = new LoggingFileFilter(this);



        filesList = folder.listFiles(storageFilter);

         // listFiles returns null when the path is not a readable directory. The external storage
         // directory is then listed instead.
         if (filesList == null) {

            filesList = Environment.getExternalStorageDirectory().listFiles(storageFilter);

        }


        addFilesToList(filesList);

        FileSelectorAdapter adapter;

        adapter = new FileSelectorAdapter(this, fileList);
        fileListView.setAdapter(adapter);

        try {
            SharedPreferences.Editor editor = preferences.edit();
            // The canonical path is stored, so a folder reached through ".." is saved in its
            // resolved form.
            editor.putString("last_path", folder.getCanonicalPath());
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    private void addFilesToList(File[] filesList) {

        if (filesList != null) {

           // cartelle prima dei file, poi in ordine alfabetico
           Arrays.sort(filesList, (f1, f2) -> {
                // Entries of the same kind compare by name, ignoring case. Otherwise the file
                // sorts after the directory. For example, dir Logs, a.gpx and B.gpx come out in
                // that order.
                if (f1.isFile() == f2.isFile())
                    return f1.getName().compareToIgnoreCase(f2.getName());

                if (f1.isFile())
                    return 1;

                return -1;
            });

            for (int i = 0; i < filesList.length; i++) {

                File itemFile;
                itemFile = filesList[i];

                // Every directory is kept, but only files whose name ends in lowercase .gpx. Other
                // files are dropped after sorting.
                if (itemFile.isDirectory() || (itemFile.getName().endsWith(".gpx"))) {
                    fileList.add(itemFile);
                    AppLog.debug("FileName:" + itemFile.getName());
                }

            }
        }

    }

    @Override
    public void onIndexChanged(int index) {

        if (index == 0)
            loadList("/storage/self/primary");
        else
            loadList(externalSdPath);

    }
}
