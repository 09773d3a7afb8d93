/*
 * Downloads a named zip from Firebase Storage into a local export folder. Each ACTION_DOWNLOAD
 * intent starts one task and shows a progress notification at 0. It then creates a fresh temp file
 * and hands the Firebase download task three listener objects that report progress, success and
 * failure back to this service. Results go out two ways. A local broadcast uses DOWNLOAD_COMPLETED
 * or DOWNLOAD_ERROR, and a notification opens MainActivityBase. Every path ends in taskFinished so
 * the task count in the base class can reach zero.
 */
package com.cynolix.nauticalcalculationlib.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;

public class StorageFileDownloadService extends BaseTaskService {


    /**
     * Set in onCreate, which the system calls before any onStartCommand, so downloadFromPath can
     * use it.
     */
    private StorageReference storageReference;

    /**
     * Any value other than -1 counts as success. The boolean is what
     * LocalBroadcastManager.sendBroadcast returns: true only when at least one registered receiver
     * matched.
     */
    final boolean broadcastResult(
            String path,
            long bytesDownloaded
    ) {
        boolean success = bytesDownloaded != -1;
        String action = (success) ? StorageFileDownloadService.DOWNLOAD_COMPLETED : StorageFileDownloadService.DOWNLOAD_ERROR;

        Intent broadcast = new Intent(action).putExtra(StorageFileDownloadService.EXTRA_DOWNLOAD_PATH, path).putExtra(StorageFileDownloadService.EXTRA_BYTES_DOWNLOADED, bytesDownloaded);

        return LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);

    }

    /**
     * Starts an asynchronous download. The listeners finish it on their own; this method doesn't
     * wait.
     */
    private void downloadFromPath(final String path, final int position, final int index) {
        AppLog.debug("StorageFileDownloadService downloadFromPath: path " + path + " position " + position + " index " + index);
        // Counted before any work, so that the catch block or one of the listeners always has a
        // start to balance.
        taskStarted();
        showProgressNotification(getString(StringRes.progress_downloading), 0);


        // For path "abc" this gives storage object "ncmap/abc.zip", local file download/abc.zip
        // and temp file download/abc.temp.
        final String storagePath = STORAGE_PREFIX + path + ZIP_EXTENSION;
        final File downloadDir = new File(Utility2.getExportDir(getApplicationContext()), STORAGE_LOCAL_SUB_DIR);
        final File localZipFile = new File(downloadDir, path + ZIP_EXTENSION);
        final File localTempFile = new File(downloadDir, path + TEMP_FILE_EXTENSION);

        AppLog.debug("StorageFileDownloadService downloadFromPath: storage file " + storagePath + " local file " + localZipFile.getName());

        // create the temp file in case the storage put the file in the temp.
        try {
            // Creates the folder if it isn't there, and removes a stale temp file from an earlier
            // run before making an empty one.
            downloadDir.mkdirs();
            if (localTempFile.exists()) {
                localTempFile.delete();
            }
            localTempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error("StorageFileDownloadService downloadFromPath: file " + storagePath + " " + e.getMessage());
            // Reports the failure and ends the task started above, so the task count can reach zero.
            broadcastResult(path, -1);
            notifyResult(path, -1);
            taskFinished();
            return;
        }


        // Firebase writes the object into the temp file. The success listener later renames it to
        // the zip.
        FileDownloadTask downloadTask = storageReference.child(storagePath).getFile(localTempFile);

        // attach the success listener
        downloadTask.addOnSuccessListener(new DownloadSuccessListener(this, localZipFile, localTempFile, path));
        // Listen for failure
        downloadTask.addOnFailureListener(new DownloadFailListener(this, localZipFile, localTempFile, path));
        // add the progress listener
        downloadTask.addOnProgressListener(
                new DownloadProgressListener(
                        this,
                        localZipFile, path, position, index));
    }


    /**
     * Receivers register with this filter to get both the completed and the error results of
     * broadcastResult.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_COMPLETED);
        filter.addAction(DOWNLOAD_ERROR);

        return filter;
    }


    /**
     * Removes the progress notification first, then posts the result message in the separate
     * result slot.
     */
    final void notifyResult(String path, int bytesDownloaded) {
        cancelNotification();

        boolean success = bytesDownloaded != -1;
        String message = (success) ? getString(StringRes.download_success) : getString(StringRes.download_failure);

        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivityBase to the front and
        // gives it the path and byte count, instead of stacking a new copy.
        Intent intent = new Intent(this, MainActivityBase.class)
                .putExtra(EXTRA_DOWNLOAD_PATH, path)
                .putExtra(EXTRA_BYTES_DOWNLOADED, bytesDownloaded)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        showNotification(message, intent, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fixes the bucket that every storage path below resolves against.
        storageReference = FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("StorageFileDownloadService onStartCommand:" + intent + ":" + startId);

        String action = intent.getAction();
        // Other actions are ignored. The service still returns normally, and no task is started
        // for them.
        if (ACTION_DOWNLOAD.equals(action)) {
            final String path = intent.getStringExtra(EXTRA_DOWNLOAD_PATH);
            // -1 is the default when the list position or index isn't given.
            final int position = intent.getIntExtra(EXTRA_POSITION, -1);
            final int index = intent.getIntExtra(EXTRA_ITEM_INDEX, -1);
            downloadFromPath(path, position, index);
        }

        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // the last intent, which starts that download again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Works only as a started service; returning null means clients can't bind to it.
        return null;
    }


    /**
     * Remote objects live under this prefix; local files go into the download subfolder of the
     * export folder.
     */
    private static final String STORAGE_PREFIX = "ncmap/";
    private static final String STORAGE_LOCAL_SUB_DIR = "download";

    private static final String ZIP_EXTENSION = ".zip";
    private static final String TEMP_FILE_EXTENSION = ".temp";
    // Intent actions
    public static final String ACTION_DOWNLOAD = "action_download";

    /**
     * These action names are what createIntentFilter listens for and what broadcastResult sends.
     */
    public static final String DOWNLOAD_COMPLETED = "download_completed";
    public static final String DOWNLOAD_ERROR = "download_error";

    // Intent extras
    public static final String EXTRA_DOWNLOAD_PATH = "extra_download_path";
    public static final String EXTRA_BYTES_DOWNLOADED = "extra_bytes_downloaded";
    // in case I manage the download from a list the position in the list of
    // the downloading location will be useful.
    public static final String EXTRA_POSITION = "extra_download_position";
    public static final String EXTRA_ITEM_INDEX = "extra_download_index";



}
