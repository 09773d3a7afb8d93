/*
 * Shows a double with a printf-style format and an optional unit suffix, and edits it through a
 * DoubleDialogFragment. init supplies activity, listener and id. onDouble rejects entries outside
 * the limits with a toast, skips an unchanged value while one is shown, and otherwise stores,
 * displays and forwards it. valueShown tracks whether the text currently reflects the stored
 * number: setValue(Double) sets it, and any direct text through setValue(String) clears it.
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
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.dialog.DoubleDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;

import java.util.Locale;

public class CustomDoubleEditTextView extends CustomEditableView implements OnDoubleListener {
    private static String TAG = "CustomDoubleEditTextView";
    DoubleDialogFragment doubleDialog = new DoubleDialogFragment();

    private OnDoubleListener listener;

    /**
     * Stays 0.0 until a value is set, and that number prefills the dialog.
     */
    private double value;
    private boolean valueShown = false;
    /**
     * Suffix appended after the number, read from the postFieldValue XML attribute and replaceable
     * at runtime.
     */
    public String postFieldValue;
    /**
     * Passed to String.format; the default "%f" gives six decimals, e.g. 12.5 becomes "12.500000"
     * before Utility2.stripTrailingZeros.
     */
    public String stringFormat = "%f";

    /**
     * Range checking only happens when both limits are non-null.
     */
    private Double minValue = null;
    private Double maxValue = null;

    public CustomDoubleEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Reads styled attributes once in the constructor and recycles the TypedArray as required.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        postFieldValue = a.getString(StyleableRes.CustomTextView_postFieldValue);
        a.recycle();
    }

    public void init(FragmentActivity activity, OnDoubleListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setLimits(Double min, Double max) {
        minValue = min;
        maxValue = max;

    }

    @Override
    public void onDouble(long id, Double doubleValue) {
        AppLog.info(TAG + " onSetValue [" + id + "] " + doubleValue);
        if ((minValue != null) && (maxValue != null)) {
            if ((doubleValue < minValue) || (doubleValue > maxValue)) {

                // Builds the toast from the field title, the invalid_not_between string and the
                // limits at one decimal, e.g. limits 0 and 360 give "[0.0  360.0]"; the entry is
                // then discarded.
                String message = String.format(Locale.ENGLISH, "%s %s [%.1f  %.1f]",
                        activity.getString(titleResId), getContext().getString(StringRes.invalid_not_between), minValue, maxValue);
                Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }

        // Exact double comparison; a value equal to the current one is not forwarded while a
        // value is shown. With no value shown, any entry is stored and forwarded.
        if (!valueShown || doubleValue != this.value)
            setValue(doubleValue);
        else
            return;
        // Forwards the stored value just set, under the dialog's id.
        listener.onDouble(id, this.value);
    }

    public void setPostFieldValue(String string) {
        this.postFieldValue = string;
    }

    public void setStringFormat(String string) {
        this.stringFormat = string;
    }

    public void setValue(Double value) {
        // null shows "-" and leaves this.value as it was; through setValue(String) it also clears
        // valueShown.
        if (value == null) {
            setValue("-");
            clearError();
            return;
        }
        this.value = value;
        String valueString = Utility2.stripTrailingZeros(String.format(Locale.ENGLISH, this.stringFormat, this.value));
        if (this.postFieldValue != null) {
            // Joins number and suffix with one space, e.g. "12.5" and "m" give "12.5 m".
            valueString = String.format(Locale.ENGLISH, "%s %s", valueString, this.postFieldValue);
        }
        setValue(valueString);
        // Must come after setValue(String), which resets valueShown to false.
        valueShown = true;
        clearError();
    }

    /**
     * Text set directly, such as "-", no longer shows this.value, so the next entry is forwarded.
     */
    @Override
    public void setValue(String value) {
        valueShown = false;
        super.setValue(value);
    }

    @Override
    public void onPrimaryClick() {

        // Formats the stored value with the same stringFormat used for display, even when "-" is
        // shown.
        String doubleString = Utility2.stripTrailingZeros(String.format(Locale.ENGLISH, this.stringFormat, this.value));
        AppLog.debug(TAG + " onClickField  activity " + activity + " titleId " + titleResId + " dataChangeId " + dataChangeId + " value " + doubleString);
        doubleDialog.setFragmentManager(activity);
        // The plain title is used only when neither limit is set; otherwise the title carries the
        // range at one decimal.
        if ((this.minValue == null) && (this.maxValue == null)) {
            doubleDialog.showWithTitleRes(this, dataChangeId, doubleString, titleResId);
        } else {
            String title = String.format(Locale.ENGLISH, "%s [%.1f  %.1f]",
                    activity.getString(titleResId), minValue, maxValue);
            doubleDialog.showWithTitleText(this, dataChangeId, doubleString, title);
        }
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onString(long id, String message) {

    }

}
