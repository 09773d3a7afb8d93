/*
 * Edits an optional GreenwichHourAngle through a dialog. setGreenwichHourAngle stores a clone, or
 * null, and shows it in degrees and decimal minutes, or "-" when null, then clears any error.
 * onPrimaryClick opens the dialog with the held angle, or with a freshly constructed one when none
 * is held, and the dialog reports back through onSpeed, which skips a value equal to the current
 * one before storing and forwarding it.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.GreenwichHourAngleDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnSpeedListener;

public class GreenwichHourAngleEditTextView extends CustomEditableView
        implements OnSpeedListener {

    private static String TAG = "CustomGreenwichHourAngleEditTextView";
    private GreenwichHourAngle angle;
    private OnSpeedListener listener;
    private GreenwichHourAngleDialogFragment angleHelper = new GreenwichHourAngleDialogFragment();

    public GreenwichHourAngleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void init(FragmentActivity activity, OnSpeedListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    @Override
    public void onSpeed(long dataChangeId, GreenwichHourAngle value) {
        // Check for change
        if (value.equals(this.angle)) return;
        // Set new field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value.toString());
        setGreenwichHourAngle(value);
        // Forward change to activity
        listener.onSpeed(dataChangeId, value);

    }

    /**
     * Does not notify the listener, so it suits setting the value in code, including clearing it
     * with null.
     */
    public void setGreenwichHourAngle(GreenwichHourAngle value) {
        if (value == null) {
            this.angle = null;
            setValue("-"); // format value for this field
        } else {
            // Stored as a clone so later changes to the caller's object do not change the display.
            this.angle = value.clone();
            setValue(angle.formatDegMinDecimal1()); // format value for this field
        }
        // clear error status
        clearError();
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        // Set activity for the dialog instance
        angleHelper.setFragmentManager(activity);
        // set default angle if null
        if (this.angle != null) {
            angleHelper.showDialog(this, dataChangeId, this.angle, titleResId);
        } else {
            // The default angle only seeds the dialog; the field stays null until a result comes
            // back through onSpeed.
            angleHelper.showDialog(this, dataChangeId, new GreenwichHourAngle(), titleResId);
        }
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
