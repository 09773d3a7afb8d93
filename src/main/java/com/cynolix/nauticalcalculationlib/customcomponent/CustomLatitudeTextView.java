package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.cynolix.nauticalcalculationlib.coordinate.Latitude;

public class CustomLatitudeTextView extends CustomTextView {
    public CustomLatitudeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets an explicit string value in the display view.
     */
    @Override
    public void setValue(String value) {
        valueView.setText(value);

    }

    /**
     * Formats the supplied latitude in the display view.
     */
    public void setValue(Latitude l) {

        // A null latitude is shown as "-" rather than left blank.
        if (l != null) {
            valueView.setText(l.format());
        } else {
            valueView.setText("-");
        }
    }
}
