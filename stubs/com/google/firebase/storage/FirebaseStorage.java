// Stand-in for Firebase Storage (not served): a bucket is a folder on this machine, gs://<bucket>/<path> is read from <NC_MAP_BUCKET_DIR>/<path>.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private long maxDownloadRetryTimeMillis = 600000L;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public void setMaxDownloadRetryTimeMillis(long maxDownloadRetryTimeMillis) {
        this.maxDownloadRetryTimeMillis = maxDownloadRetryTimeMillis;
    }

    /** Only gs:// addresses are taken; the bucket name is dropped and the path kept. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (fullUrl == null || !fullUrl.startsWith("gs://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
        }
        String rest = fullUrl.substring("gs://".length());
        int slash = rest.indexOf('/');
        return new StorageReference(slash < 0 ? "" : rest.substring(slash + 1));
    }

    /** The folder named by the system property or environment variable NC_MAP_BUCKET_DIR. */
    static File bucketDir() {
        String dir = System.getProperty("NC_MAP_BUCKET_DIR", System.getenv("NC_MAP_BUCKET_DIR"));
        return dir == null ? null : new File(dir);
    }
}
