/*
 * Shows a TimeOfDay and edits it through a TimeDialogFragment. bind supplies activity, listener
 * and id. A click opens the dialog on the stored time; onTrack ignores a result whose string form
 * matches the current time, and otherwise stores, displays and forwards it under this view's
 * dataChangeId.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.dialog.TimeDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnTrackListener;

public class CustomTimeEditTextView extends CustomEditableView implements OnTrackListener {
    private static String TAG = "CustomTimeEditTextView";
    protected OnTrackListener listener;
    protected TimeOfDay time;
    TimeDialogFragment timeDialog = new TimeDialogFragment();

    public CustomTimeEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(FragmentActivity activity, OnTrackListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setValue(TimeOfDay track) {
        // Keeps the caller's reference, not a clone; the text comes from Utility2.formatOrDash.
        this.time = track;
        setValue(Utility2.formatOrDash(track));
        clearError();
    }

    @Override
    public void onPrimaryClick() {
        timeDialog.setFragmentManager(activity);
        // The dialog reports back through onTrack on this view.
        timeDialog.showDialog(this, dataChangeId, this.time, titleResId);
    }

    @Override
    public void onClear() {

    }


    @Override
    public void onString(long id, String message) {
    }

    @Override
    public void onTrack(long id, TimeOfDay time) {
        // Compares string forms, so an unchanged time neither redraws nor notifies.
        if (time.toString().equals(this.time.toString()))
            return;
        AppLog.info(TAG + " onSetValue [" + id + "] " + time.formatTime());
        setValue(time);
        // Reports under dataChangeId rather than the incoming id.
        listener.onTrack(dataChangeId, time);
    }
}
