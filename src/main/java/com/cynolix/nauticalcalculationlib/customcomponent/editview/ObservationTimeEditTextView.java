/*
 * Edits a ClockTime through a time dialog. In local mode the time is shown with hours, minutes and
 * seconds; otherwise it is shown with hours and minutes only. init always selects local mode,
 * while initWithOptions lets the caller choose the mode and hide the action button. The action
 * button sets the held time to now, in place, and dialog results pass through onCoordinateSet,
 * which skips an equal value. Both paths call setValue and then forward the time to the listener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateCallback;
import com.cynolix.nauticalcalculationlib.dialog.ObservationTimeDialogFragment;

// ObservationTimeEditTextView class implements a custom field view
public class ObservationTimeEditTextView extends CustomEditableView
        implements CoordinateCallback {

    private static String TAG = "ObservationTimeEditTextView";
    ObservationTimeDialogFragment helper = new ObservationTimeDialogFragment();
    private CoordinateCallback listener;
    /**
     * setValue stores this reference without copying, so the caller and this field share one
     * ClockTime object.
     */
    private ClockTime observationTime;
    /**
     * Decides both the display format and whether the action button zeroes the seconds.
     */
    private boolean isLocal = true;

    public ObservationTimeEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // default call sets isLocal to true
    public void init(FragmentActivity activity, CoordinateCallback listener, long dataChangeId,
                     boolean showActionButton) {
        initWithOptions(activity, listener, dataChangeId, true, showActionButton);
    }

    public void initWithOptions(FragmentActivity activity, CoordinateCallback listener,
                                long dataChangeId, boolean isLocal, boolean showActionButton) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
        this.isLocal = isLocal;
        // This only hides the button. onInitialized makes it visible again, so the hiding lasts
        // only if this runs after onInitialized.
        if (!showActionButton) {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitialized() {
        // Add drawable to field button
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                DrawableRes.ic_update_light_blue_500_36dp);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(drawable);
        actionButton.setContentDescription(getContext().getString(StringRes.action_button_set_now_description));
    }

    @Override
    // Callback from external class
    public void onSecondaryClick() {
        AppLog.verbose(TAG + " onActionClickField ");
        // The action needs an existing ClockTime to update, because it changes that object instead
        // of creating a new one.
        if (observationTime == null) return;
        // set new value
        observationTime.setNow();
        if (!isLocal) {
            // Outside local mode the display has no seconds, so they are zeroed to keep the stored
            // value matching what is shown.
            observationTime.seconds = 0;
        }

        // There is no equality check on this path, so the listener is notified on every click.
        setValue(observationTime);
        // Forward change to activity
        listener.onCoordinateSet(dataChangeId, observationTime);
    }

    public void setValue(ClockTime value) {
        this.observationTime = value;
        if (isLocal) {
            // isLocal selects formatHmsOffset, otherwise formatHmOffset; both are given an offset
            // of 0. A null value throws here.
            setValue(observationTime.formatHmsOffset(0)); // format value for this field
        } else {
            setValue(observationTime.formatHmOffset(0)); // format value for this field
        }
        // clear error status
        clearError();
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        // Set activity for the dialog instance
        helper.setFragmentManager(activity);
        // isLocal is passed along so the dialog uses the same mode as the field; observationTime
        // may still be null.
        helper.open(this, dataChangeId, observationTime, titleResId, isLocal);
    }


    @Override
    // Callback from helper dialog class
    public void onCoordinateSet(long dataChangeId, ClockTime value) {
        // Check for change
        if (value.equals(observationTime)) return;
        // Set new field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value.toString());
        setValue(value);
        // Forward change to activity
        listener.onCoordinateSet(dataChangeId, value);
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}

}
