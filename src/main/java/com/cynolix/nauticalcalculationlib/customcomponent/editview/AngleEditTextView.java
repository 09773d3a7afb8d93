/*
 * Shows a DmsAngle as text in one chosen AngleFormat and lets the user edit it through an
 * AngleDialogFragment. init supplies the activity, listener and id. A click opens the dialog with
 * the stored angle, and the dialog reports back to onEvent, which redisplays the value and passes
 * it on to the listener. setAngleWithFormat and setAngleFormatType pick which DmsAngle formatter
 * fills the field.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.AngleDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnEventListener;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

public class AngleEditTextView extends CustomEditableView implements OnEventListener {
    private static String TAG = "AngleEditTextView";

    private DmsAngle dmsAngle;
    /**
     * Default format until one is set; GMS renders through formatDegreeMinutesSeconds in setAngle.
     */
    private AngleFormat angleFormat = AngleFormat.GMS;
    private OnEventListener listener;

    public AngleEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before onPrimaryClick or onEvent, since both use the activity and listener stored
     * here; dataChangeId is the id handed to the dialog.
     */
    public void init(FragmentActivity activity, OnEventListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setAngleWithFormat(DmsAngle dmsAngle, AngleFormat angleFormat) {
        // The format is assigned before setAngle so the first render already uses it.
        this.angleFormat = angleFormat;
        setAngle(dmsAngle);
    }

    @Override
    public void onEvent(long id, DmsAngle dmsAngle) {
        setAngle(dmsAngle);
        AppLog.verbose(TAG + " onSetValue [" + id + "] " + dmsAngle.toString());
        // Passes on the id received from the dialog unchanged, not dataChangeId.
        listener.onEvent(id, dmsAngle);
    }

    public void setAngle(DmsAngle dmsAngle) {
        AppLog.verbose(TAG + " setPoint [" + dataChangeId + "] " + dmsAngle.toString());

        // Stores a clone rather than the caller's reference, and the text is formatted from that
        // clone.
        this.dmsAngle = dmsAngle.clone();
        // A format with no case here leaves the field's text as it was.
        switch (angleFormat) {
            case GMS:
                setValue(this.dmsAngle.formatDegreeMinutesSeconds());
                break;
            case GM3:
                setValue(this.dmsAngle.formatDegreeMinutes3());
                break;
            case GM2:
                setValue(this.dmsAngle.formatDegreeMinutes2());
                break;
            case GM1:
                setValue(this.dmsAngle.formatDegreeMinutes1());
                break;
            case G:
                setValue(this.dmsAngle.formatDegrees());
                break;
            case RAD:
                setValue(this.dmsAngle.formatRadians());
                break;
        }
    }

    public void setAngleFormatType(AngleFormat angleFormat) {
        this.angleFormat = angleFormat;
        // Re-renders the stored angle in the new format.
        setAngle(this.dmsAngle);
    }

    @Override
    public void onPrimaryClick() {
        // With no angle set there is nothing to open the dialog on, so the click only logs.
        if (this.dmsAngle != null) {
            AngleDialogFragment angleDialog = new AngleDialogFragment();
            angleDialog.setFragmentManager(activity);
            angleDialog.showDialog(this, dataChangeId, this.dmsAngle, angleFormat);
        } else {
            AppLog.verbose(TAG + " onClickField point null ");
        }
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onString(long id, String message) {

    }
}
