/*
 * Flips the edit and delete buttons of one detection row between visible and gone on each click of
 * the row.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

class ToggleButtonsClickListener implements View.OnClickListener {
    final DetectionViewHolder holder;

    ToggleButtonsClickListener(DetectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Each button is toggled from its own state. So if only one is visible, a click swaps
        // which one shows rather than showing both.
        if (holder.editButton.getVisibility() == View.VISIBLE) {
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
        }
        if (holder.deleteButton.getVisibility() == View.VISIBLE) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }


    }
}
