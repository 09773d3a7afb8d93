/*
 * Subclasses supply showPicker; a primary click only forwards to it, while the clear and string
 * callbacks do nothing here. After a value is chosen, updateView resets the error state and
 * restores the lock-state colour.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

/**
 * Editable field whose value is chosen in a picker: a tap on the field opens it through showPicker.
 */
public abstract class CustomEditTextView extends CustomEditableView {
    protected FragmentActivity fragmentManager;
    protected long valueId;
    protected String title;

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // titleResId is set by the superclass constructor; 0 means no title was given, and
        // getString(0) would throw, so title stays null in that case.
        if (titleResId != 0) {
            title = context.getString(titleResId);
        }
    }

    public abstract void showPicker();

    @Override
    public void onPrimaryClick() {
        showPicker();
    }

    /**
     * Both callback overrides are empty, so picker fields ignore clear requests and incoming
     * string values.
     */
    @Override
    public void onClear() {
    }

    @Override
    public void onString(long id, String message) {
    }

    /**
     * Shows the value as valid, in the colour of the lock state.
     */
    public void updateView() {
        clearError();
        applyNormalColor();
    }
}
