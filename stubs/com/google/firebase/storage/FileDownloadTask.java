// Stand-in for Firebase Storage (not served): the download of one object into a local file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    public synchronized FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    synchronized void notifyProgress(TaskSnapshot snapshot) {
        // Progress listeners run on the calling thread here; the real task delivers progress on
        // the main thread.
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
