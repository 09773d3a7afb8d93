/*
 * Shows a string and edits it through one of two dialogs: TextDialog for free text, or
 * TextInputDialog when setup was given a set of allowed characters. Each result reaching onString
 * is stored and shown through setValue, then forwarded to the listener. setValue keeps a copy of
 * the text so the next dialog opens with it.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.TextDialog;
import com.cynolix.nauticalcalculationlib.dialog.TextInputDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;

public class CustomStringEditTextView extends CustomEditableView implements OnStringListener {
    private static String TAG = "CustomStringEditTextView";
    protected OnStringListener listener;
    private String value;
    TextDialog textDialog = new TextDialog();
    TextInputDialog textInputDialog = new TextInputDialog();
    /**
     * null selects TextDialog in onPrimaryClick; any array selects TextInputDialog restricted to
     * these characters.
     */
    private Character[] allowedCharacters;

    public CustomStringEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        a.getString(StyleableRes.CustomTextView_postFieldValue);
        a.recycle();
    }

    @Override
    public void onString(long id, String string) {
        AppLog.info(TAG + " onSetValue [" + id + "] " + string);
        setValue(string);
        // Forwards the stored value, the same string just set, under the dialog's id.
        listener.onString(id, value);
    }

    public void setup(FragmentActivity activity, OnStringListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    /**
     * Same as the three-argument setup, but also sets the characters TextInputDialog will allow.
     */
    public void setup(FragmentActivity activity, OnStringListener listener, long dataChangeId, Character[] allowedCharacters) {
        this.activity = activity;
        this.listener = listener;
        this.allowedCharacters = allowedCharacters;
        this.dataChangeId = dataChangeId;
    }

    public void setPostFieldValue(String string) {
    }


    public void setErroStyle(int style) {
        // Changes the text appearance of the input layout's error message.
        inputLayout.setErrorTextAppearance(style);
    }

    @Override
    public void setValue(String value) {
        // Recorded before the text is shown so onPrimaryClick reopens the dialog with it.
        this.value = value;
        super.setValue(value);
    }

    @Override
    public void onPrimaryClick() {
        if (allowedCharacters == null) {
            textDialog.setFragmentManager(activity);
            textDialog.showDialog(this, this.dataChangeId, this.value, titleResId);
        } else {
            textInputDialog.setFragmentManager(activity);
            textInputDialog.showDialog(this, this.dataChangeId, this.value, titleResId, allowedCharacters);
        }

    }

    @Override
    public void onClear() {

    }
}
