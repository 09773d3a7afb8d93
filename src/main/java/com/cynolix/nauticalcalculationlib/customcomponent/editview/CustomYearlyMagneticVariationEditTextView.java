/*
 * Edits an integer through a picker dialog: showPicker opens the dialog with the current value, id
 * and title, the dialog reports back to this view, and onSetValue stores the value, refreshes the
 * text and forwards it to the listener given to init, which must run first.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.AppResources;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditTextView;
import com.cynolix.nauticalcalculationlib.dialog.DatePickerHelper;
import com.cynolix.nauticalcalculationlib.dialog.listener.ValueListener;

public class CustomYearlyMagneticVariationEditTextView extends CustomEditTextView implements ValueListener {

    private static String TAG = "CustomYearlyMagneticVariationEditTextView";

    private int value;
    private ValueListener listener;

    DatePickerHelper picker = new DatePickerHelper();

    public CustomYearlyMagneticVariationEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(
                attrs, AppResources.CustomTextView, 0, 0);
        a.recycle();
    }

    /**
     * This method has to be invoked to init some parameters
     */
    public void init(FragmentActivity fragmentManager, ValueListener listener, long id) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.valueId = id;
    }

    @Override
    public void onSetValue(long id, Integer value) {

        // An unchanged value returns early, so a current 5 and an incoming 5 log and forward
        // nothing.
        if (value == this.value) {
            return;
        }
        //set the vale
        AppLog.debug(TAG + " onSetValue [" + id + "] " + value);

        setValue(value);

        // Forwards the stored int rather than the boxed argument, under the id the picker
        // reported.
        listener.onSetValue(id, this.value);
    }

    @Override
    public void showPicker() {
        picker.setFragmentManager(fragmentManager);
        picker.show(this, valueId, value, title);
    }

    public void setValue(Integer value) {
        // Stores the int, writes its decimal text (12 becomes "12") through the superclass string
        // setter, then redraws.
        this.value = value;
        setValue("" + this.value);
        updateView();
    }

    @Override
    public void onSetStringValue(long id, String value) {

    }

    @Override
    public void onCancel() {

    }
}
