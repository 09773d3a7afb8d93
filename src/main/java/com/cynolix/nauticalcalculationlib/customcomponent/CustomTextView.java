/*
 * Shows a labelled value as a title and a value text view, inflated from either a stacked or a
 * side-by-side layout. The constructor reads the title resource, the in-line flag and an optional
 * width ratio from the CustomTextView styleable, inflates the matching layout and looks up both
 * text views, which the other methods then read and write. Values arrive as ready text through
 * setValue, or as numbers through formatValue and setValueWithUnit, rounded to the precision field
 * at call time. The value colour switches between the secondary and error colours.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.Locale;

public class CustomTextView extends LinearLayout {

    private int errorColor;

    protected int precision;

    protected TextView titleView;
    protected TextView valueView;

    private int titleResId;

    private int secondaryColor;

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        secondaryColor = ContextCompat.getColor(context, ColorRes.text_secondary);
        errorColor = ContextCompat.getColor(context, ColorRes.error);

        // Precision is read on each format call, so changing it does not redo text already shown.
        precision = 1;
        TypedArray a = context.obtainStyledAttributes(
                attributeSet,
                StyleableRes.CustomTextView,
                0, 0);

        titleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);
        boolean isInLine = a.getBoolean(StyleableRes.CustomTextView_isInLine, false);
        String ratio = null;
        if (isInLine)
        {
            ratio = a.getString(StyleableRes.CustomTextView_isInLineRatio);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isInLine)
        {
            inflater.inflate(LayoutRes.view_text_in_line, this, true);
        }
        else
        {
            inflater.inflate(LayoutRes.view_text, this, true);
        }

        // Both ids must exist in either layout, since the lookup happens after the layout is
        // chosen.
        titleView = this.findViewById(IdRes.customTextViewTitle);
        valueView = this.findViewById(IdRes.customTextViewField);

        if (isInLine && (ratio != null))
        {
            // A ratio such as "3:7" gives the title and value weights 0.3 and 0.7 with zero width,
            // splitting the row 3 to 7. Without exactly two parts, or with a part not above zero,
            // the layout keeps its own sizing.
            String[] ratioValues = ratio.split(":");
            if (ratioValues.length == 2)
            {

                Double rv = Utility2.parseDouble(ratioValues[0]);
                Double sr = Utility2.parseDouble(ratioValues[1]);

                if ((rv > 0) && (sr > 0))
                {

                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    titleParams.width = 0;
                    titleParams.weight = (float) (rv / 10.0);
                    titleView.setLayoutParams(titleParams);

                    LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
                    valueParams.width = 0;
                    valueParams.weight = (float) (sr / 10.0);
                    valueView.setLayoutParams(valueParams);
                }
            }
        }
        // Must follow the lookup because it writes into titleView.
        loadTitle(context);
        a.recycle();
    }


    public boolean isVisibleNow()
    {
        return this.getVisibility() == VISIBLE;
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
        // With a unit a space is inserted, e.g. 12.34 and "kn" at precision 1 give "12.3 kn".
        if (unitType == null) {
            valueStr = String.format(Locale.ENGLISH, "%." + precision + "f", value);

            // A small negative such as -0.04 at precision 1 prints "-0.0", matches this
            // negative-zero text and is shown as "0.0".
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


    /**
     * Id 0 means no fieldTitle attribute was given, so the layout's own title text stays.
     */
    public void loadTitle(Context ctx) {
        if (titleResId != 0)
        {
            titleView.setText(ctx.getString(titleResId));
        }
    }


    /**
     * Newlines are removed, not replaced, so a title split over two lines as Set and Drift, with
     * value "2.0 kn", gives "SetDrift: 2.0 kn".
     */
    public String getFormattedData() {
        return titleView.getText().toString().replace("\n","") + ": " + valueView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString().replace("\n","") ;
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

    public void setTitle(String title) {
        titleView.setText(title);
        // The title also becomes the value's content description for accessibility.
        valueView.setContentDescription(title);
    }

    public void setValue(String val) {
        valueView.setText(val);
    }

    /**
     * Shows the value, rounded to the precision, followed by its unit, e.g. 4.5 and "'" give 4.5'.
     */
    public void setValueWithUnit(double value, String unit) {
        // No space is inserted and negative zero is not rewritten, unlike formatValue.
        setValue(String.format(Locale.ENGLISH, "%." + precision + "f%s", value, unit));
    }

    public void setVisibility(boolean vis)
    {
        // GONE rather than INVISIBLE, so a hidden view takes no room.
        this.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

}
