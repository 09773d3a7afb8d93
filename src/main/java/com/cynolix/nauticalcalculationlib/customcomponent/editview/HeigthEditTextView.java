/*
 * Edits a Height through a height dialog and shows its formatted text. setValue fills the field
 * from code without notifying anyone, and shows "-" for null. onCourse receives the dialog result,
 * skips only the exact object already held, then updates the text, stores the value and forwards
 * it to the listener. init must run before a click, because onPrimaryClick needs the activity and
 * the listener receives the results.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.HeightDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnCourseListener;

// HeigthEditTextView class implements a custom field view
public class HeigthEditTextView extends CustomEditableView
        implements OnCourseListener {

    private static String TAG = "HeigthEditTextView";
    private OnCourseListener listener;
    /**
     * The object is stored without copying, so changes made to it elsewhere show up in the next
     * dialog.
     */
    private Height height;
    HeightDialogFragment heightHelper = new HeightDialogFragment();

    public HeigthEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        typedArray.recycle();

    }

    public void init(FragmentActivity activity, OnCourseListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    @Override
    // Callback from helper dialog class
    public void onCourse(long dataChangeId, Height value) {
        // Check for change
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value);
        // This is an identity check: a different Height object with the same value still passes.
        // The log line above runs even when the value is skipped.
        if (value == height) return;
        // Set new field value
        setValue(value.format());
        this.height = value;
        // Forward change to activity
        listener.onCourse(dataChangeId, value);
    }

    public void setValue(Height value) {
        // A null value shows "-" but leaves the previously held height in place, and that height
        // is what the next dialog opens with.
        if (value == null) {
            setValue("-");
            clearError();
            return;
        }
        this.height = value;
        setValue(height.format());
        clearError();
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        // Set activity for the dialog instance
        AppLog.debug(TAG + " onClickField  activity " + activity + " titleId " + titleResId + " dataChangeId " + dataChangeId + " heigth " + height);
        heightHelper.setFragmentManager(activity);
        // Passes the held height, which is null if no value was ever set.
        heightHelper.showHeightDialog(this, dataChangeId, height, titleResId);
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
