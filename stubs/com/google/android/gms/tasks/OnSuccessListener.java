// Stand-in for Play services tasks (not served with the rest of the app here): the listener of a successful task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
