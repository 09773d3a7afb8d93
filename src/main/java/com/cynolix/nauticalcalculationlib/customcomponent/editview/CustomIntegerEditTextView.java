/*
 * Shows an integer with an optional unit suffix and edits it through an IntegerDialogFragment.
 * init supplies activity, listener and id. onInteger rejects entries outside the limits with a
 * short toast, drops an entry equal to the stored value, and otherwise stores, displays and
 * forwards it.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.IntegerDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnIntegerListener;

import java.util.Locale;

public class CustomIntegerEditTextView extends CustomEditableView implements OnIntegerListener {
    private static String TAG = "CustomIntegerEditTextView";
    private OnIntegerListener listener;

    /**
     * Starts at 0, so an entry of 0 before any setValue matches it and is dropped by onInteger.
     */
    private int value;
    IntegerDialogFragment integerDialog = new IntegerDialogFragment();

    private Integer minValue = null;
    private Integer maxValue = null;
    /**
     * Fixed at construction from the postFieldValue XML attribute.
     */
    private final String postFieldValue;

    public CustomIntegerEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        postFieldValue = a.getString(StyleableRes.CustomTextView_postFieldValue);
        a.recycle();
    }

    public void init(FragmentActivity activity, OnIntegerListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setLimits(Integer min, Integer max) {
        minValue = min;
        maxValue = max;

    }

    @Override
    public void onInteger(long id, Integer integerValue) {
        // Range checking only happens when both limits are non-null; bounds are inclusive.
        if ((minValue != null) && (maxValue != null)) {
            if ((integerValue < minValue) || (integerValue > maxValue)) {
                String title = String.format(Locale.ENGLISH, "%s %s [%d  %d]",
                        activity.getString(titleResId), getContext().getString(StringRes.invalid_not_between), minValue, maxValue);
                Toast toast = Toast.makeText(activity, title, Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        }

        // Unboxes integerValue, so this compares numbers, not Integer references.
        if (integerValue == this.value)
            return;
        AppLog.info(TAG + " onSetValue [" + id + "] " + integerValue.toString());
        setValue(integerValue);
        // Forwards the stored value under the dialog's id.
        listener.onInteger(id, this.value);
    }

    public void setValue(Integer value) {
        // value must not be null, since assigning it to the int field unboxes it.
        this.value = value;
        String valueString = this.value + "";
        if (this.postFieldValue != null) {
            // Joins number and suffix with one space, e.g. 5 and "kn" give "5 kn".
            valueString = String.format(Locale.ENGLISH, "%s %s", valueString, this.postFieldValue);
        }
        setValue(valueString);
        clearError();
    }

    @Override
    public void onPrimaryClick() {
        integerDialog.setFragmentManager(activity);
        if ((this.minValue == null) && (this.maxValue == null)) {
            integerDialog.showWithTitleRes(this, dataChangeId, this.value + "", titleResId);
        } else {
            // With limits set the title shows the range, e.g. 1 and 12 give "[1  12]".
            String title = String.format(Locale.ENGLISH, "%s [%d  %d]",
                    activity.getString(titleResId), minValue, maxValue);
            integerDialog.showWithTitle(this, dataChangeId, this.value + "", title);
        }
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onString(long id, String message) {

    }
}
