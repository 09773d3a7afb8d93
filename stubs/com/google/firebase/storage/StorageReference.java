// Stand-in for Firebase Storage (not served): a path in the local bucket folder (see FirebaseStorage).
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resolves paths against the local folder from FirebaseStorage.bucketDir() and reads files on a
 * new thread per call, posting results to the main looper; unlike Firebase Storage, no network
 * request is made.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(path.isEmpty() ? child : path.replaceAll("/+$", "") + "/" + child);
    }

    /**
     * A missing object or unset folder fails with FileNotFoundException here, whereas Firebase
     * Storage reports a missing object as a StorageException.
     */
    private File source() throws FileNotFoundException {
        File dir = FirebaseStorage.bucketDir();
        if (dir == null) throw new FileNotFoundException("NC_MAP_BUCKET_DIR is not set");
        File file = new File(dir, path);
        if (!file.isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
        return file;
    }

    /** Reads the whole object in the background; fails when it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        final Task<byte[]> task = new Task<>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File file = source();
                if (file.length() > maxDownloadSizeBytes) {
                    throw new IndexOutOfBoundsException("the maximum allowed buffer size was exceeded.");
                }
                byte[] bytes = new byte[(int) file.length()];
                try (InputStream in = new FileInputStream(file)) {
                    int off = 0, n;
                    while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) off += n;
                }
                main.post(() -> task.setResult(bytes));
            } catch (Exception e) {
                main.post(() -> task.setException(e));
            }
        }).start();
        return task;
    }

    /** Copies the object into destinationFile in the background, reporting progress on the main thread. */
    public FileDownloadTask getFile(final File destinationFile) {
        final FileDownloadTask task = new FileDownloadTask();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File file = source();
                long total = file.length();
                long done = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(destinationFile)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        final FileDownloadTask.TaskSnapshot progress = task.new TaskSnapshot(done, total);
                        main.post(() -> task.notifyProgress(progress));
                    }
                }
                final FileDownloadTask.TaskSnapshot result = task.new TaskSnapshot(done, total);
                main.post(() -> task.setResult(result));
            } catch (IOException e) {
                main.post(() -> task.setException(e));
            }
        }).start();
        return task;
    }
}
