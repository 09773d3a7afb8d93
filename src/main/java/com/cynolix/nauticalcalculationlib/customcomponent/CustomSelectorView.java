/*
 * Shows one value from a list of strings, with previous and next buttons that wrap around at the
 * ends. The list comes from the android:entries attribute or from setValues. Every change of list
 * or index goes through setIndex, which updates index and the shown text together. With no list or
 * an empty list, the text is "-" and index keeps its last value.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class CustomSelectorView extends LinearLayout {

    private static String TAG = "CustomSelectorView";
    protected TextView valueView;
    SelectorIndexListener listener;
    int index;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private String[] values;


    public CustomSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.selector_view, this, true);

        valueView = findViewById(IdRes.customTextViewValue);

        prevButton = findViewById(IdRes.prevIB);
        nextButton = findViewById(IdRes.nextIB);

        // Entries are read before setIndex(0), so the first entry shows at once; setValues already
        // shows index 0 here, since index starts at 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);

        CharSequence cs[] = ta.getTextArray(StyleableRes.CustomTextView_android_entries);
        setValues(cs);
        ta.recycle();
        setIndex(0);

        prevButton.setOnClickListener(new SelectorDecrementClickListener(this));
        nextButton.setOnClickListener(new SelectorIncrementClickListener(this));
    }

    public void setContext(Context context) {
    }

    public void setListener(Context context, SelectorIndexListener listener) {
        this.listener = listener;
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    /**
     * Selects the value at the given index, wrapping around at both ends.
     */
    public void setIndex(int i) {

        if (values == null) {
            valueView.setText("-");
            return;
        }


        int s = values.length;

        AppLog.verbose(TAG + " setIndex i " + i + " s " + s + " index " + index);

        if (s == 0) {
            valueView.setText("-");
            return;
        }

        // Out-of-range indexes jump to the opposite end and are not reduced modulo the length:
        // with 3 values, -1 selects 2, and 3 or 7 selects 0.
        if (i < 0) {
            index = s - 1;
        } else if (i >= s) {
            index = 0;
        } else {
            index = i;
        }

        AppLog.verbose(TAG + " setIndex index " + index + "  " + values[index]);
        valueView.setText(values[index]);
    }

    public void setValues(CharSequence cs[]) {
        // A null array keeps the previous values; a non-null one is copied into new strings.
        if (cs != null) {
            values = new String[cs.length];
            int i = 0;
            for (CharSequence c : cs) {
                values[i] = c.toString();
                i++;
            }
        }

        // The current index is applied to the new list, so index 4 on a new 3-item list becomes 0.
        setIndex(index);
    }

    public void setValues(String[] v) {
        // The array itself is kept, and null makes the text "-".
        values = v;
        setIndex(index);
    }

    public void setTitleDialog(int titleDialog) {

    }
}
