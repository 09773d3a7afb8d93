/*
 * Shows a year as plain text and edits it through a year dialog bounded by a minimum and maximum.
 * init stores the activity, listener and change id, and setRange stores the bounds; both should
 * run before the first click, since onPrimaryClick hands the activity and bounds to the dialog.
 * The dialog calls back into onCount, which ignores an unchanged year and otherwise updates the
 * text through setYear and forwards the value to the listener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.YearInputDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnCountListener;

public class CustomYearsEditTextView extends CustomEditableView
        implements OnCountListener {

    private static String TAG = "CustomYearsEditTextView";
    private OnCountListener listener;
    /**
     * Both bounds stay 0 until setRange is called; they are only passed on to the dialog and are
     * not checked here.
     */
    private int minYear;
    private int maxYear;
    /**
     * Starts at 0, so before any setYear the dialog opens on year 0.
     */
    int year;
    YearInputDialogFragment yearHelper = new YearInputDialogFragment();

    public CustomYearsEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(FragmentActivity activity, OnCountListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public void onCount(long dataChangeId, Integer value) {
        // Check for change
        if (this.year == value) return;
        // Set new field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value);
        setYear(value);
        // Forward change to activity
        listener.onCount(dataChangeId, value);
    }

    /**
     * Does not notify the listener, so callers can set the year in code without echoing it back;
     * the text is the plain decimal number, e.g. 1999 becomes "1999".
     */
    public void setYear(int value) {
        this.year = value;
        this.setValue(value + "");
        clearError();
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        yearHelper.setFragmentManager(activity);
        yearHelper.showYearDialog(this, dataChangeId, year,
                minYear, maxYear, titleResId);
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
