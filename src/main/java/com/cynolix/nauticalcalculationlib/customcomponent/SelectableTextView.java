/*
 * Shows a titled value row with an action button. Clicks on the button and on the row each go to
 * their own listener object built with this view. onActionClick and onFieldClick post a
 * NamedToggle carrying the current value text on the default EventBus, with true for the action
 * and false for the field. setHighlighted switches the value colour between the primary and
 * secondary text colours.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.data.event.NamedToggle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

public class SelectableTextView extends LinearLayout {
    private static String TAG = SelectableTextView.class.getSimpleName();
    private final TextView titleView;
    private final TextView valueView;
    private final int secondaryColor;
    private final int primaryColor;

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both colours are resolved once here, so later theme changes do not reach setHighlighted.
        secondaryColor = ContextCompat.getColor(context, ColorRes.text_secondary);
        primaryColor = ContextCompat.getColor(context, ColorRes.primary);

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableRes.CustomTextView, 0, 0);
        // The title is read as a raw string, which is null when the attribute is absent.
        String title = a.getString(StyleableRes.CustomTextView_fieldTitle);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(LayoutRes.view_text_selectable, this, true);
        titleView = findViewById(IdRes.titleV);
        valueView = findViewById(IdRes.valueV);
        ImageButton actionButton = findViewById(IdRes.actionButtonV);

        titleView.setText(title);

        // The action button and the whole row get separate listener objects, both built with this
        // view.
        actionButton.setOnClickListener(new SelectableTextPrimaryClickListener(this));
        this.setOnClickListener(new SelectableTextSecondaryClickListener(this));
        a.recycle();
    }

    /**
     * The primary colour marks the value as highlighted; false restores the secondary text colour.
     */
    public void setHighlighted(boolean highlight){
        if(highlight) {
            valueView.setTextColor(primaryColor);
        } else {
            valueView.setTextColor(secondaryColor);
        }
    }

    /**
     * Logs the click, then posts the current value with a true flag.
     */
    public void onActionClick() {
        AppLog.debug(TAG + " onActionClickField ");
        EventBus.getDefault().post(new NamedToggle(getValue(), true));
    }

    /**
     * Same event as onActionClick but with a false flag and no log line.
     */
    public void onFieldClick() {
        EventBus.getDefault().post(new NamedToggle(getValue(), false));
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValue(String value) {
        this.valueView.setText(value);
    }
}
