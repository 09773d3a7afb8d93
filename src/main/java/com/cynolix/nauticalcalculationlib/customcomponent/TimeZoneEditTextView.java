/*
 * Time zone field whose tap opens a single-choice dialog of UTC offsets. The list starts at new
 * UtcOffset(-13) and is stepped by 60 or 15 minutes while getDecimalHours stays at most 13,
 * depending on the TimeFormat passed to setTimeZone. The labels are built on the first open of
 * each mode into static arrays that every instance shares, and later opens find the current zone
 * by comparing formatted labels. The chosen row goes to TimeZoneDialogClickListener, which updates
 * this view and notifies the OnRouteListener given to setUp.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * special widget which allows to select the time zone to use as offset from utc
 */
public class TimeZoneEditTextView extends CustomEditableView {

    static String TAG = "TimeZoneEditTextView";
    /**
     * Each array stays null until the first dialog of its mode is opened, then is reused by every
     * instance.
     */
    static String[] hourTimeZones;
    static String[] quarterTimeZones;

    OnRouteListener listener;
    UtcOffset timeZone;
    TimeFormat timeZoneMode;

    public TimeZoneEditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Helper text set through setHelperText is drawn in this style.
        inputLayout.setHelperTextTextAppearance(StyleRes.StyleHelperRedError);
    }

    /**
     * Stores the activity used by the purchase dialog, the listener that
     * TimeZoneDialogClickListener notifies, and the id passed back with each change.
     */
    public void setUp(androidx.fragment.app.FragmentActivity activity, OnRouteListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setTimeZone(UtcOffset timeZone, TimeFormat timeZoneMode) {
        // A null zone shows "0" but keeps the previously stored zone and mode. Until a non-null
        // call stores a mode, onPrimaryClick opens no dialog.
        if (timeZone == null) {
            setValue("0");
        } else {
            this.timeZone = timeZone;
            this.timeZoneMode = timeZoneMode;
            setValue(timeZone.formatOffset());
        }
    }

    /**
     * A long press clears nothing in this field.
     */
    @Override
    public void onClear() {

    }

    @Override
    public void onPrimaryClick() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);
        builder.setTitle(StringRes.select_timezone);
        // Row 0 stays checked when the current zone is not found.
        long selectedIndex = 0;
        if (timeZoneMode == TimeFormat.LOCAL_MANUAL_1H) {
            // Later opens match by label: the row whose text equals timeZone.formatOffset() is
            // checked.
            if (hourTimeZones != null) {
                long index = 0;
                for (String tz : hourTimeZones) {
                    if (tz.equals(timeZone.formatOffset())) {
                        selectedIndex = index;
                        break;
                    }
                    index++;
                }
            } else {
                // On the first open, the list is built and the current zone is located by equals
                // in the same pass.
                List<String> timezones = new ArrayList<>();
                UtcOffset tempTZ = new UtcOffset(-13);
                int i = 0;
                while (tempTZ.getDecimalHours() <= 13) {
                    // There is no break here, because the loop must keep adding labels up to +13.
                    if (tempTZ.equals(timeZone)) {
                        selectedIndex = i;
                    }
                    timezones.add(tempTZ.formatOffset());
                    i++;
                    tempTZ.addMinutes(60);
                }
                hourTimeZones = new String[timezones.size()];
                hourTimeZones = timezones.toArray(hourTimeZones);
            }
            // selectedIndex is also given to the click listener, so tapping the already-checked
            // row changes nothing.
            builder.setSingleChoiceItems(hourTimeZones, (int) selectedIndex, new TimeZoneDialogClickListener(this, selectedIndex));
        } else if (timeZoneMode == TimeFormat.LOCAL_MANUAL_15M) {
            if (quarterTimeZones != null) {
                long index = 0;
                for (String tz : quarterTimeZones) {
                    if (tz.equals(timeZone.formatOffset())) {
                        selectedIndex = index;
                        break;
                    }
                    index++;
                }
            } else {
                List<String> timezones = new ArrayList<>();
                UtcOffset tempTZ = new UtcOffset(-13);
                int i = 0;
                while (tempTZ.getDecimalHours() <= 13) {
                    if (tempTZ.equals(timeZone)) {
                        selectedIndex = i;
                    }
                    timezones.add(tempTZ.formatOffset());
                    i++;
                    tempTZ.addMinutes(15);
                }
                quarterTimeZones = new String[timezones.size()];
                quarterTimeZones = timezones.toArray(quarterTimeZones);
            }
            builder.setSingleChoiceItems(quarterTimeZones, (int) selectedIndex, new TimeZoneDialogClickListener(this, selectedIndex));
        } else {
            // Modes other than the two manual ones open no dialog.
            return;
        }

        builder.create().show();
    }

    /**
     * String callbacks are ignored by this field.
     */
    @Override
    public void onString(long requestode, String value) {

    }

}
