// Stand-in for Play services tasks: a result that is known at once or later, handed to the listeners added.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // A completed task calls a newly added listener at once on the caller's thread; the real
        // Task posts it to the main thread.
        if (!complete) successListeners.add(listener);
        else if (exception == null) listener.onSuccess(result);
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!complete) failureListeners.add(listener);
        else if (exception != null) listener.onFailure(exception);
        return this;
    }

    public synchronized void setResult(TResult result) {
        complete = true;
        this.result = result;
        for (OnSuccessListener<? super TResult> listener : successListeners) listener.onSuccess(result);
    }

    public synchronized void setException(Exception exception) {
        complete = true;
        this.exception = exception;
        for (OnFailureListener listener : failureListeners) listener.onFailure(exception);
    }
}
