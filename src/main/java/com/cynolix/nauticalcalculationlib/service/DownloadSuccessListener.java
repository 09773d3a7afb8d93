/*
 * Finishes a successful download. It renames the completed temp file to the final zip name,
 * reports the total byte count through a broadcast and a notification, and ends the task that
 * downloadFromPath started.
 */
package com.cynolix.nauticalcalculationlib.service;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

    class DownloadSuccessListener implements OnSuccessListener {

        final StorageFileDownloadService service;
        final File file;
        final File tempFile;
        final String path;

        DownloadSuccessListener(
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

        public void handleDownloadSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
            AppLog.info("StorageFileDownloadService downloadFromPath: file " + file.getName() + " DOWNLOADED ");


            // The download is written to the temp file and only gets the final .zip name once
            // complete, so a partial file never has the final name. The boolean that renameTo
            // returns is not checked.
            tempFile.renameTo(file);

            // broadcast download ok.
            service.broadcastResult(path, taskSnapshot.getTotalByteCount());
            // notify the action.
            service.notifyResult(path, (int) taskSnapshot.getTotalByteCount());

            // Balances the taskStarted in downloadFromPath.
            service.taskFinished();
        }

        @Override
        public void onSuccess(Object o) {
            // Registered untyped, so the result is cast to a snapshot here.
            handleDownloadSuccess( (FileDownloadTask.TaskSnapshot) o );
        }
    }
