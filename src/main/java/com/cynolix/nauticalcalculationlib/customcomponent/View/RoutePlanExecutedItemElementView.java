/*
 * Row showing one executed leg of a route plan as labelled fields: course, distance, distance to
 * go, speed and steaming time, under a title taken from the fieldTitle XML attribute. bind fills
 * the fields from preformatted strings, and the getters read the shown text back. setVisibility
 * shows or hides the row together with its fields.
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

public class RoutePlanExecutedItemElementView extends ConstraintLayout {
    ItemTextView courseView;
    ItemTextView distanceView;
    ItemTextView distanceToGoView;
    ItemTextView speedView;
    ItemTextView steamingTimeView;
    TextView titleView;


    public RoutePlanExecutedItemElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_route_plan_element_executed, this, true);
        titleView = (TextView) findViewById(IdRes.titleV);
        courseView = (ItemTextView) findViewById(IdRes.courseV);
        distanceView = (ItemTextView) findViewById(IdRes.distanceV);
         // May be null when the inflated layout has no distance-to-go field; bind and
         // setVisibility check for that.
         distanceToGoView = (ItemTextView) findViewById(IdRes.distanceToGoV);
            speedView = (ItemTextView) findViewById(IdRes.speedV);
        steamingTimeView = (ItemTextView) findViewById(IdRes.steamingTimeV);


        // The row title comes from the fieldTitle attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        String value = a.getString(StyleableRes.CustomTextView_fieldTitle);

        titleView.setText(value);

        a.recycle();
    }

    /**
     * Every argument is a display string and must be non-null, since each is tested with contains
     * or equals. A value of "-" for speed or steaming time hides that field instead of showing a
     * dash.
     */
    public void bind(String currentCourse, String distance, String distanceTogo, String speed , String steamingTime) {
         courseView.setValue(currentCourse);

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
                String md= "0/ " + distanceTogo;
                distanceView.setValue(md);
            }

        }

        if (speed.equals("-")) speedView.setVisibility(false);
        else {
            speedView.setVisibility(true);
            speedView.setValue(speed);
        }

        if (steamingTime.equals("-")) steamingTimeView.setVisibility(false);
        else {
            steamingTimeView.setVisibility(true);
            steamingTimeView.setValue(steamingTime);
        }

    }

    public String getCourse() {
        return courseView.getValue();
    }

    public String getDistance() {
        return distanceView.getValue();
    }

    public String getSpeed() {
        return speedView.getValue();
    }

    public String getSteamingTime() {
        return steamingTimeView.getValue();
    }

    public String getTitle() {

        return   titleView.getText().toString();
    }

    /**
     * Boolean overload that maps true to VISIBLE and false to GONE for the row and each field. The
     * distance-to-go field is skipped when the layout lacks it.
     */
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility? VISIBLE: GONE);


        courseView.setVisibility(visibility? VISIBLE: GONE);
        distanceView.setVisibility(visibility? VISIBLE: GONE);
        if (distanceToGoView!=null)
            distanceToGoView.setVisibility(visibility? VISIBLE: GONE);
        speedView.setVisibility(visibility? VISIBLE: GONE);

        steamingTimeView.setVisibility(visibility? VISIBLE: GONE);


    }
}
