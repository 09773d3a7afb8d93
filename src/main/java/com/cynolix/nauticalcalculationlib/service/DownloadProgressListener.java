/*
 * Turns download progress snapshots into a whole-number percentage. It posts that percentage on
 * the default EventBus as a DownloadEvent, with the download path and the list position and index
 * given when the download started. It also updates the progress notification of the service.
 */
package com.cynolix.nauticalcalculationlib.service;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * listener of the download progress.
 */
class DownloadProgressListener implements OnProgressListener {
    final StorageFileDownloadService service;
    final File file;
    final String path;
    /**
     * position and index are passed through unchanged from the intent extras. They default to -1
     * when the extras were missing.
     */
    final int position;
    final int index;


    DownloadProgressListener(
            final StorageFileDownloadService service,
            final File file,
            final String path,
            final int position,
            final int index
    ) {
        this.service = service;
        this.file = file;
        this.path = path;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onProgress(Object o) {
        // The listener is registered untyped, so the snapshot arrives as an Object and is cast
        // here.
        handleProgress( (FileDownloadTask.TaskSnapshot) o );
    }

    public void handleProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
        AppLog.debug("StorageFileDownloadService downloadFromPath: file " + file.getName() + " DOWNLOAD PROGRESS ");
        long totalByteCount = taskSnapshot.getTotalByteCount();

        long bytesTransferred = taskSnapshot.getBytesTransferred();
        // progress is percentage
        int progress = 0;
        // The total can be unknown, shown as zero or less, before the size is known. In that case
        // progress stays 0 and the division is skipped.
        if (totalByteCount > 0) {
            // Multiplies before dividing, in long, to keep precision. For example, 512 of 2048
            // bytes gives 51200 / 2048 = 25.
            progress = (int) ((bytesTransferred * 100) / totalByteCount);
        }

        // A new MapItem is made for each event and carries only the path and progress.
        final MapItem mapItem = new MapItem(path);
        mapItem.progress = progress;
        // Subscribers match the event by its PROGRESS action and the position and index it
        // carries.
        EventBus.getDefault().post(new DownloadEvent(
                mapItem,
                position,
                index,
                DownloadAction.PROGRESS
        ));
        // Update the notification
        service.showProgressNotification(
                service.getString(StringRes.progress_downloading),
                progress
        );
    }

}
