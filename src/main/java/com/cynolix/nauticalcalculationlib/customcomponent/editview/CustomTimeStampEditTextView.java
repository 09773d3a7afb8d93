package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.dialog.DateTimeDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;

import java.util.Locale;

// CustomTimeStampEditTextView class implements a custom field view
public class CustomTimeStampEditTextView extends CustomEditableView
        implements OnLongListener {

    /**
     * Holds the displayed instant in epoch milliseconds; the dialog and the now button both report
     * through onLong so that the change check and forwarding live in one place.
     */
    private static String TAG = "CustomTimeStampEditTextView";
    private long timestamp; //actual value
    DateTimeDialog helper = new DateTimeDialog();
    private OnLongListener listener;
    private UtcOffset timeZoneInfo = null;
    private boolean hideSuffix; // part of field rendering
    private boolean localTime = true; //true when displaying time in local zone
    private boolean hasOverride = false; //true if not using SharedSettings
    private boolean overrideValue = false; // if hasOverride is true this value overrides 24H setting


    public CustomTimeStampEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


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
    // Callback from helper dialog class
    public void onLong(long dataChangeId, Long value) {
        // Check for change
        if (value == timestamp) return;
        // Set new field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value);
        // This goes to the long overload, which formats with formatDateTime and ignores the 24H
        // choice that setTimestampAndDisplay honours.
        setValue(value);
        // Forward change to activity
        listener.onLong(dataChangeId, timestamp);
    }

    /***
     * Set value according to 24H setting override
     *
     * @param value
     */
    public void setOverride(boolean value) {
        // Once set, the override is never cleared, so later shared 24H setting changes are ignored
        // by the dialog for this field.
        hasOverride = true;
        overrideValue = value;
    }

    /**
     * Must run before any click or callback, since listener and activity are used without null
     * checks.
     */
    public void init(FragmentActivity activity, OnLongListener listener,
                     long dataChangeId, boolean localTime) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
        this.localTime = localTime;
    }

    public void setTimeZone(boolean hideSuffix, UtcOffset timeZoneInfo) {
        this.hideSuffix = hideSuffix;
        this.timeZoneInfo = timeZoneInfo;
    }

    /**
     * Unlike setValue(long), this takes the 24H choice from the caller; the suffix is added only
     * when an offset is set and hideSuffix is false, giving text such as "date (offset)".
     */
    public void setTimestampAndDisplay(long timeStamp, boolean use24hFormat) {
        this.timestamp = timeStamp;

        String dateTimeValue = Utility2.formatDateTimeWithPattern(timeStamp, localTime, use24hFormat);
        String display = dateTimeValue;
        UtcOffset utcOffset = this.timeZoneInfo;
        if (utcOffset != null && !hideSuffix) {
            // Locale.ENGLISH keeps the pattern output independent of the device locale.
            display = String.format(Locale.ENGLISH, "%s (%s)", dateTimeValue, utcOffset.formatOffset());
        }
        setValue(display); // format value for this field
        // clear error status
        clearError();
    }

    @Override
    public void onSecondaryClick() {
        AppLog.verbose(TAG + " onActionClickField ");
        long now = Utility2.currentTimeMillis();

        // When showing UTC, now is cut to whole minutes, so a press at 12:34:56 yields 12:34:00.
        if (!localTime) {
            // only minutes precision
            now = Utility2.truncateToMinute(now);
        }
        onLong(dataChangeId, now);
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        // Set activity for the dialog instance
        helper.setFragmentManager(activity);
        // The dialog gets the override value when one was set, otherwise the shared 24H setting
        // read at click time.
        if (hasOverride) {
            helper.showDialog(this, dataChangeId,
                    timestamp, localTime, overrideValue, titleResId);
        } else {
            helper.showDialog(this, dataChangeId,
                    timestamp, localTime, SharedSettings.getInstance().is24hFormat(), titleResId);
        }
    }

    public void setValue(long timestamp) {
        this.timestamp = timestamp;
        String dateTimeValue = Utility2.formatDateTime(timestamp, localTime);
        String display = dateTimeValue;
        UtcOffset utcOffset = this.timeZoneInfo;
        if (utcOffset != null && !hideSuffix) {
            display = String.format(Locale.ENGLISH, "%s (%s)", dateTimeValue, utcOffset.formatOffset());
        }
        setValue(display); // format value for this field
        // clear error status
        clearError();
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}

}
