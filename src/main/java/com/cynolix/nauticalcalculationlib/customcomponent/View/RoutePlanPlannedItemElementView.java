/*
 * Row showing one planned leg of a route plan as labelled fields: course, distance, distance to
 * go, steaming time and a timestamp, under a title taken from the fieldTitle XML attribute. bind
 * fills the fields from preformatted strings, and the getters read the shown text back.
 * setVisibility shows or hides the row together with its fields.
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
import com.cynolix.nauticalcalculationlib.customcomponent.ItemTextView;

public class RoutePlanPlannedItemElementView extends ConstraintLayout {

    ItemTextView distanceView;
    ItemTextView distanceToGoView;
    ItemTextView timestampView;
    ItemTextView courseView;
    ItemTextView steamingTimeView;
    TextView titleView;


    public RoutePlanPlannedItemElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_route_plan_element_planned, this, true);
        titleView = (TextView) findViewById(IdRes.titleV);
        courseView = (ItemTextView) findViewById(IdRes.courseV);
        distanceView = (ItemTextView) findViewById(IdRes.distanceV);
        // May be null when the inflated layout has no distance-to-go field; bind and setVisibility
        // check for that.
        distanceToGoView = (ItemTextView) findViewById(IdRes.distanceToGoV);
        steamingTimeView = (ItemTextView) findViewById(IdRes.steamingTimeV);
        timestampView = (ItemTextView) findViewById(IdRes.timestampV);


        // The row title comes from the fieldTitle attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);

        String value = a.getString(StyleableRes.CustomTextView_fieldTitle);

        titleView.setText(value);

        a.recycle();
    }

    /**
     * Every argument is a display string and must be non-null, since each is tested with contains
     * or equals. A value of "-" for steaming time or timestamp hides that field.
     */
    public void bind( String course, String distance, String distanceTogo, String timestamp, String steamingTime) {
        courseView.setValue(course);

        if (distanceToGoView!=null) {
            distanceView.setValue(distance);
            distanceToGoView.setValue(distanceTogo);
        }
        else
        {
            // No separate distance-to-go field: show both values in the distance field
            if (distance.contains("Nm")) {
                // Example: distance "12.5 Nm" with distance to go "30 Nm" gives "12.5/30 Nm".
                String d = distance.replace(" Nm", "/" + distanceTogo);
                distanceView.setValue(d);
            } else {
                // When distance has no "Nm", the distance part is shown as 0; distance to go "30
                // Nm" gives "0/ 30 Nm".
                String day= "0/ " + distanceTogo;
                distanceView.setValue(day);
            }

        }

        if (steamingTime.equals("-")) steamingTimeView.setVisibility(false);
        else {
            steamingTimeView.setVisibility(true);
            steamingTimeView.setValue(steamingTime);
        }
        // With a separate distance-to-go field, a hidden timestamp becomes INVISIBLE and keeps its
        // space in the layout. Without that field, it goes through ItemTextView's boolean
        // setVisibility with false.
        if (timestamp.equals("-")) {
            if (distanceToGoView != null) timestampView.setVisibility(INVISIBLE);
            else timestampView.setVisibility(false);
        }
        else {
            timestampView.setVisibility(true);
            timestampView.setValue(timestamp);
        }
    }

    public String getCourse() {
        return courseView.getValue();
    }

    public String getDistance() {
        return distanceView.getValue();
    }

    public String getSteamingTime() {
        return steamingTimeView.getValue();
    }

    public String getTimestamp() {
       return timestampView.getValue();
    }

    public String getTitle() {
        return   titleView.getText().toString();
    }

    /**
     * Boolean overload that maps true to VISIBLE and false to GONE for the row and each field,
     * including the timestamp. The distance-to-go field is skipped when the layout lacks it.
     */
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility? VISIBLE: GONE);


        courseView.setVisibility(visibility? VISIBLE: GONE);
        distanceView.setVisibility(visibility? VISIBLE: GONE);
        if (distanceToGoView!=null)
            distanceToGoView.setVisibility(visibility? VISIBLE: GONE);
        steamingTimeView.setVisibility(visibility? VISIBLE: GONE);
        timestampView.setVisibility(visibility? VISIBLE: GONE);


    }
}
