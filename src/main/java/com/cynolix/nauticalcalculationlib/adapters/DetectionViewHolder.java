/*
 * Holds the views of one compass-detection row and the animation group for its buttons.
 * HeaderAdapter fills the view fields after construction. A click on the row toggles its edit and
 * delete buttons through ToggleButtonsClickListener.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.customcomponent.animation.ScaleAnimationGroup;

import java.util.ArrayList;

class DetectionViewHolder {
    ImageButton deleteButton;
    ImageButton editButton;
    ScaleAnimationGroup animations;
    View itemView;
    TextView dateView;
    TextView compassView;
    TextView headingView;
    TextView deviationView;

    public DetectionViewHolder(View convertView, int position) {
        // For position -1 the holder sets nothing, so itemView and animations stay null and the
        // row gets no click listener.
        if (-1 == position) return;

        this.itemView = convertView;
        this.animations = new ScaleAnimationGroup(new ArrayList<>(), null, null);

        itemView.setOnClickListener(new ToggleButtonsClickListener(this));
    }

}
