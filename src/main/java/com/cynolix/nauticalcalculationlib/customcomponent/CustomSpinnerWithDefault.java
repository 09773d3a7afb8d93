/*
 * Shows the chosen item of a string list and picks a new one from a dialog with OK and Set Default
 * buttons. The list comes from android:entries or from setItems, and setSelection keeps the chosen
 * index and the shown text in step. onMenuItemClick applies defaultIndex as the selection. It then
 * reports that index, with the given flag, to the SpinnerSelectionCallback set through
 * setListener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CustomSpinnerWithDefault extends CustomEditableView {

    private SpinnerSelectionCallback defaultListener;
    long requestId = 0;
    int selection = -1;
    /**
     * With its initial -1, applying the default shows empty text and getSelected returns "".
     */
    int defaultIndex = -1;

    private String[] items;
    public CustomSpinnerWithDefault(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);

        CharSequence cs[] = ta.getTextArray(StyleableRes.CustomTextView_android_entries);

        // Without entries the constructor returns early, leaving items null and selection -1.
        if (cs == null){
            return;
        }

        String[] v = new String[cs.length];
        int i = 0;
        for (CharSequence c : cs ) {
            v[i] = c.toString();
            ++i;
        }

        setItems(context, v);
        setSelection(0);
        ta.recycle();


    }
    @Override
    protected int getLayoutIdEditableView() {
        return LayoutRes.view_spinner;
    }



    @Override
    protected void onInitialized() {
        Drawable d;
        d = ContextCompat.getDrawable(getContext(), DrawableRes.ic_arrow_drop_down_light_blue_500_24dp);

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(d);
        actionButton.setContentDescription(getContext().getString(StringRes.action_button_selector_description));
    }

    public void setListener(SpinnerSelectionCallback mylistener, long requestId) {
        this.defaultListener = mylistener;
        this.requestId = requestId;
    }

    public void setItems(Context context, String[] items) {
        // Only stores the array; setSelection must run to refresh the shown text.
        this.items = items;
    }

    public String getSelected() {
        if (items!= null && (selection >= 0 && selection < items.length)) {
            return items[selection];
        }
        return "";
    }

    public int getSelection() {
        return selection;
    }

    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);
        builder.setTitle(getTitle());
        // Item clicks, the OK button and the Set Default button each get their own listener object
        // built with this view.
        builder.setSingleChoiceItems(items, selection, new DefaultSpinnerSelectionListener(this));
        builder.setPositiveButton("OK", new DefaultSpinnerConfirmListener(this));
        builder.setNeutralButton("Set Default", new DefaultSpinnerResetListener(this));

        AlertDialog d = builder.create();
        d.show();
    }

    @Override
    public void onPrimaryClick() {
        showDialog();
    }

    @Override
    public void onSecondaryClick() {
        showDialog();
    }

    @Override
    public void onString(long requestId, String value) {

    }

    @Override
    public void onClear() {

    }

    public void setSelection(int i){
        selection = i;
        // Indexes outside items are stored as given, but the text is set to "".
        if (items!= null && (i >= 0 && i < items.length)) {
            setValue(items[i]);
        } else {
            setValue("");
        }

    }


    /**
     * The requestId parameter reaches the callback, not the field set by setListener.
     */
    protected void onMenuItemClick(long requestId, boolean enabled) {
        // The view is updated before the callback runs, so the callback sees the default already
        // shown.
        setSelection(defaultIndex);
        // With no callback set, the change is only logged as a warning, and the display still
        // changes.
        if (defaultListener == null) {
            AppLog.warn(  "CustomSpinnerWithDefault onMenuItemClick listner null ");
        } else
            defaultListener.onSelected(requestId, defaultIndex, enabled);
    }



}
