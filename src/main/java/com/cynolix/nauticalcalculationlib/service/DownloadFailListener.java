/*
 * Handles a failed download for the download service. It deletes the partial temp file, reports
 * failure with a byte count of -1 through both the broadcast and the notification, and ends the
 * task.
 */
package com.cynolix.nauticalcalculationlib.service;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.gms.tasks.OnFailureListener;

import java.io.File;

    /**
     * The listener of failures for downloads.
     */
    class DownloadFailListener implements OnFailureListener {
        /**
         * These fields are fixed when downloadFromPath builds the listener. file is used only in
         * the log line.
         */
        final StorageFileDownloadService service;
        final File file;
        final File tempFile;
        final String path;

        DownloadFailListener(
                final StorageFileDownloadService service,
                final File file,
                final File tempFile,
                final String path
        ) {
            this.service = service;
            this.file = file;
            this.tempFile = tempFile;
            this.path = path;
        }

        @Override
        public void onFailure(Exception exception) {
            AppLog.warn( "StorageFileDownloadService downloadFromPath: file " + file.getName() + " DOWNLOAD FAIL ");

            // clean temp file
            tempFile.delete();

            // Send failure message
            // dowloaded byte -1;
            service.broadcastResult(path, -1);
            // -1 is the failure marker. broadcastResult and notifyResult both test for it to
            // choose error output.
            service.notifyResult(path, -1);

            // Balances the taskStarted in downloadFromPath, so the service can stop.
            service.taskFinished();
        }

    }
