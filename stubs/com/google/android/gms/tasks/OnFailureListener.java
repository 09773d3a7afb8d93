// Stand-in for Play services tasks (not served with the rest of the app here): the listener of a failed task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
