/*
 * Titled group of three numeric fields showing the forward, midship and aft values of
 * ShipFieldsData. The title resource and a unit suffix come from XML attributes read once in the
 * constructor. setData then formats each value with that suffix, or shows "-" in all three fields
 * when no data is given.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;

public class ShipFieldsView extends ConstraintLayout {

    private final CustomTextView forField;
    private final CustomTextView midField;
    private final CustomTextView aftField;
    /**
     * Suffix from the postFieldValue attribute, passed to formatValue with each value; it is null
     * when the attribute is not set.
     */
    private final String postFieldValue;
    /**
     * Resource id from the fieldTitle attribute, or 0 when the attribute is absent.
     */
    private final int titleResId;
    private final TextView titleView;

    public ShipFieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        titleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle,0);
        postFieldValue = a.getString(StyleableRes.CustomTextView_postFieldValue);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_ship_fields, this, true);

        titleView = (TextView) findViewById(IdRes.titleV);
        forField = (CustomTextView) findViewById(IdRes.forV);
        midField = (CustomTextView) findViewById(IdRes.midV);
        aftField = (CustomTextView) findViewById(IdRes.aftV);

        // Each field formats its value with precision 3.
        forField.setPrecision(3);
        midField.setPrecision(3);
        aftField.setPrecision(3);


       // Both attributes have already been read, so the TypedArray can be recycled after the title
       // is set.
       updateTitle();

        a.recycle();
    }

    private void updateTitle() {
        titleView.setText(titleResId);
    }

    public CustomTextView getAftField() {
        return aftField;
    }


    public CustomTextView getForField() {
        return forField;
    }

    public CustomTextView getMidField() {
        return midField;
    }

    public String getTitle() {

        return   titleView.getText().toString();
    }

    /**
     * Null data resets all three fields to "-". Otherwise each value is formatted with the unit
     * suffix read from the attributes.
     */
    public void setData(ShipFieldsData data) {
        if(data==null) {
            forField.setValue("-");
            midField.setValue("-");
            aftField.setValue("-");
        }
        else {
            forField.formatValue(data.forward, postFieldValue);
            midField.formatValue(data.midShip, postFieldValue);
            aftField.formatValue(data.aft, postFieldValue);
        }

    }
}
