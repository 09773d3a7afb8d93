/*
 * Groups a distance row, an arrival time row and a duration row under an expandable header that
 * can fold them away, plus an optional send button. The constructor inflates the composite layout
 * and reads five title resource ids from the CustomTextView styleable. It then applies them,
 * registers refLayout as the header's collapsible content under the tag DISTANCE_COMPOSED, and
 * finally fills every row with "-". Callers then push values with setValues or the single-field
 * setters, and react to the button through setOnSendClickListener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;

import java.math.BigDecimal;

public class DistanceComposedTextView  extends LinearLayout {

    protected ExpandibleReferenceTextView titleView;
    protected CustomDistanceTextView distanceView;
    protected CustomTextView arrivalTimeView;
    protected CustomTextView durationView;
    private final int distanceTitleId;
    private final int arrivalTimeTitleId;
    private int durationTitleId;
    private final int fieldTitleId;
    private final int sendButtonTitleId;
    private final Button sendButton;
    private LinearLayout refLayout;

    public DistanceComposedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(LayoutRes.view_distance_composed, this, true);


        titleView = this.findViewById(IdRes.titleERTV);
        distanceView = this.findViewById(IdRes.distanceCTV);
        refLayout  = this.findViewById(IdRes.refLL);
        durationView = this.findViewById(IdRes.durationCTV);
        arrivalTimeView = this.findViewById(IdRes.arrivalTimeCTV);
        sendButton = this.findViewById(IdRes.sendToWaypointBtn);

        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableRes.CustomTextView, 0, 0);

        arrivalTimeTitleId = a.getResourceId(StyleableRes.CustomTextView_arrivalTimeTitle, 0);
        distanceTitleId = a.getResourceId(StyleableRes.CustomTextView_distanceTitle, 0);
        fieldTitleId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);
        durationTitleId = a.getResourceId(StyleableRes.CustomTextView_durationTitle, 0);
        sendButtonTitleId = a.getResourceId(StyleableRes.CustomTextView_sendToWaypointBtnTitle, 0);

        applyTitles(context);
        // Registering refLayout makes clicks on the header's arrow animate the three rows in or
        // out.
        titleView.setContent(refLayout, "DISTANCE_COMPOSED");

        a.recycle();

        resetValues();
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public void resetValues()
    {
        // Only the text is reset; rows hidden by an earlier setValues stay hidden.
        distanceView.setValue("-");
        durationView.setValue("-");
        arrivalTimeView.setValue("-");
    }

    /**
     * Distance is always written. An arrival time or duration of exactly "-" hides that row and
     * leaves its old text. Any other string shows the row with the new text, e.g. duration "1h
     * 20m" makes the duration row visible.
     */
    public void setValues(String distance, String arrivalTime, String duration) {

        distanceView.setValue(distance);

        if (arrivalTime.equals("-"))
        {
            arrivalTimeView.setVisibility(false);
        }
        else
        {
            arrivalTimeView.setVisibility(true);
            arrivalTimeView.setValue(arrivalTime);
        }

        if (duration.equals("-"))
        {
            durationView.setVisibility(false);
        }
        else
        {
            durationView.setVisibility(true);
            durationView.setValue(duration);
        }

    }

    public void applyTitles(Context context)
    {
        // The three row titles are set without checking their ids. Only the header and the button
        // check for a missing id (0), and are then hidden.
        durationView.setTitle(context.getString(durationTitleId));
        arrivalTimeView.setTitle(context.getString(arrivalTimeTitleId));
        distanceView.setTitle(context.getString(distanceTitleId));

        if (fieldTitleId == 0)
            titleView.setVisibility(GONE);
        else
        {
            titleView.setVisibility(VISIBLE);
            titleView.setText(context.getString(fieldTitleId));
        }

        if (sendButtonTitleId == 0)
            sendButton.setVisibility(GONE);
        else
        {
            sendButton.setVisibility(VISIBLE);
            sendButton.setText(context.getString(sendButtonTitleId));
        }
    }

    /**
     * Exposes the header so callers can attach an ExpandStateListener or query its state.
     */
    public ExpandibleReferenceTextView getTitleERTV()
    {
        return titleView;
    }

    public void setArrivalTime(String arrivalTime) {
        arrivalTimeView.setValue(arrivalTime);
    }

    /**
     * The Double and BigDecimal overloads pass through to the distance view's own setDistance and
     * formatDistance.
     */
    public void setDistance(Double distance) {
        distanceView.setDistance(distance);
    }

    public void setDuration(String duration) {
        durationView.setValue(duration);
    }

    public void setDistance(BigDecimal val) {
        distanceView.formatDistance(val);
    }

}
