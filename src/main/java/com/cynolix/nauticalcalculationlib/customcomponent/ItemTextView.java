/*
 * Shows an optional title above or beside a value, inflating an in-line or a stacked layout
 * according to the isInLine attribute. The constructor reads the title text, the gravity for the
 * stacked form and the layout choice from the CustomTextView styleable. Precision, default 1,
 * controls both number paths: formatValue through String.format and formatDecimal through
 * BigDecimal rounding. The setValue overloads route a Double or a BigDecimal to those formatters,
 * and a String straight to the value view.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class ItemTextView extends LinearLayout {

    private int errorColor;

    protected int precision;

    protected TextView titleView;
    protected TextView valueView;

    private String fieldTitle;

    private int secondaryColor;

    public ItemTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        secondaryColor = ContextCompat.getColor(context, ColorRes.text_secondary);
        errorColor = ContextCompat.getColor(context, ColorRes.error);

        precision = 1;
        TypedArray a = context.obtainStyledAttributes(
                attributeSet,
                StyleableRes.CustomTextView,
                0, 0);

        // getString gives the attribute's text whether it is a literal or a string resource, and
        // null when it is absent, which setTitle turns into a hidden title.
        fieldTitle = a.getString(StyleableRes.CustomTextView_fieldTitle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean isInLine = a.getBoolean(StyleableRes.CustomTextView_isInLine, false);
        if (isInLine)
        {
            inflater.inflate(LayoutRes.view_item_text_in_line, this, true);
        }
        else {
            inflater.inflate(LayoutRes.view_item_text, this, true);
        }
        titleView = this.findViewById(IdRes.titleV);
        valueView = this.findViewById(IdRes.valueV);
        // Gravity applies only to the stacked layout and defaults to START.
        if (!isInLine) {
            int gravity = a.getInt(StyleableRes.CustomTextView_android_gravity, Gravity.START);
            titleView.setGravity(gravity);
            valueView.setGravity(gravity);
        }
        setTitle(fieldTitle);
        a.recycle();
    }

    public void applyErrorColor()
    {
        valueView.setTextColor(errorColor);
    }
    public void applySecondaryColor()
    {
        valueView.setTextColor(secondaryColor);
    }

    public void formatValue(Double value,  String unitType)
    {
        String valueStr;
        if (unitType == null) {
            valueStr = String.format(Locale.ENGLISH, "%." + precision + "f", value);

            // Matches a rounded negative zero, e.g. -0.04 at precision 1 giving "-0.0", and shows
            // it without the sign.
            if (valueStr.equals(String.format(Locale.ENGLISH, "-%." + precision + "f", 0.0))) {
                valueStr = "0.0";
            }
        } else {
            valueStr = String.format(Locale.ENGLISH, "%." + precision + "f %s", value, unitType);

            if (valueStr.equals(String.format(Locale.ENGLISH, "-%." + precision + "f %s", 0.0, unitType))) {
                valueStr = "0.0 " + unitType;
            }
        }

        valueView.setText(valueStr);
    }
    public void formatDecimal(BigDecimal value,  String unitType)
    {
        String valueStr;
        // Rebuilds the value from its text, then rounds half up: 2.45 at precision 1 gives 2.5,
        // and -0.04 gives 0.0 since a BigDecimal zero carries no sign. toPlainString keeps
        // exponent notation out of the text.
        BigDecimal newVal = new BigDecimal(value.toString());
        newVal = newVal.setScale(precision, RoundingMode.HALF_UP);

        if (unitType == null) {
            valueStr = newVal.toPlainString();
        } else {
            valueStr = newVal.toPlainString() + " " + unitType;
        }

        valueView.setText(valueStr);
    }


    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    /**
     * Manually setting precision
     *
     * @param precision Precision, number of decimal to display in the value
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setTextColor(boolean digit)
    {
        if (digit)
            applySecondaryColor();
        else
            applyErrorColor();
    }

    /**
     * A null title both clears and removes the title view, so only the value takes space.
     */
    public void setTitle(String title) {
        if (title != null)
        {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        else
        {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
    }

    public void setValue(String val) {
        valueView.setText(val);
    }

    public void setVisibility(boolean vis)
    {
        // GONE frees the space in the parent.
        this.setVisibility(vis ? View.VISIBLE : View.GONE);
    }


    /**
     * Uses the String.format path with no unit.
     */
    public void setValue(Double val) {
        formatValue(val, null);
    }

    public void setValue(BigDecimal value) {
        formatDecimal(value, null);
    }
}
