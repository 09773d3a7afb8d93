// Stand-in for Firebase Storage (not served): the listener of a task's progress.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
