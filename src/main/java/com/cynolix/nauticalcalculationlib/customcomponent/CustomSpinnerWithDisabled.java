/*
 * Shows the chosen item of a string list and picks a new one from a single-choice dialog in which
 * some items can be made unselectable. items and disabledFlags are parallel arrays set together,
 * and a true flag marks its position as disabled. When the dialog shows, disableItems wraps the
 * list's item click handler so clicks on disabled positions are dropped. It also disables the rows
 * for those positions that are already laid out. setSelection does not check the flags, so code
 * can still select a disabled item.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CustomSpinnerWithDisabled extends CustomEditableView {

    SpinnerItemSelectedListener listener;
    long requestId = 0;
    int selection = -1;

    private String[] items;
    private Boolean[] disabledFlags;

    public CustomSpinnerWithDisabled(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);

        CharSequence cs[] = ta.getTextArray(StyleableRes.CustomTextView_android_entries);

        if (cs == null){
            return;
        }

        String[] v = new String[cs.length];
        // Entries from android:entries all start enabled.
        Boolean[] d = new Boolean[cs.length];
        int i = 0;
        for (CharSequence c : cs ) {
            d[i] = Boolean.FALSE;
            v[i] = c.toString();
            ++i;
        }

        setItems(context, v, d);
        setSelection(0);
        ta.recycle();


    }

    private void forwardItemClick(AdapterView.OnItemClickListener listener, AdapterView<?> parent, View itemView, int position, long id) {
        // disabledFlags must hold a non-null entry for every position the list can report, since
        // it is unboxed here. A click on a disabled position never reaches the original listener.
        if (!disabledFlags[position] && listener!= null) listener.onItemClick(parent,itemView,position,id);
    }

    private void disableItems(AlertDialog dialog, DialogInterface dialogInterface) {
        ListView listView = dialog.getListView();

        // The dialog installs this listener for its single-choice items; wrapping it keeps the
        // normal behaviour for enabled positions.
        AdapterView.OnItemClickListener originalItemClickListener = listView.getOnItemClickListener();
        listView.setOnItemClickListener((parent, itemView, position, id) -> forwardItemClick(originalItemClickListener, parent, itemView, position, id));

        for (int i = 0; i  < disabledFlags.length; i++) {

            AppLog.warn("CustomSpinnerWithDisabled setOnShowListener[" + i + "] disabled " + disabledFlags[i]);

            if ( disabledFlags[i]) {
                // getChildAt counts only rows that are currently laid out, so a row that is not
                // laid out returns null and is skipped, though the click wrapper still blocks it.
                // Rows are assumed to be AppCompatCheckedTextView.
                CheckedTextView item = (AppCompatCheckedTextView) listView.getChildAt(i);
                if (item != null) {
                    // The row loses its own click handler and is marked disabled, so it shows as
                    // unavailable.
                    item.setOnClickListener(null);
                    item.setEnabled(false);
                }
            }
        }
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

    public void setListener(SpinnerItemSelectedListener listener, long requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    public void setItems(Context context, String[] items, Boolean[] disabledFlags) {
        // disabledFlags must have an entry for every item position, because forwardItemClick and
        // disableItems read it by position.
        this.disabledFlags = disabledFlags;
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
        // Clicks on enabled items reach DisabledSpinnerDialogClickListener through the wrapper
        // added in disableItems.
        builder.setSingleChoiceItems(items, selection, new DisabledSpinnerDialogClickListener(this));

        AlertDialog d = builder.create();

        // Disabled entries can only be switched off once the list view exists
        d.setOnShowListener((dialogInterface) -> disableItems(d, dialogInterface));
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
        // The index is stored even when it is out of range or disabled; out-of-range values show
        // empty text.
        selection = i;
        if (items!= null && (i >= 0 && i < items.length)) {
            setValue(items[i]);
        } else {
            setValue("");
        }

    }


}
