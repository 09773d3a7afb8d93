package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * click listener to notify associated view about secondary click
 */
class SelectableTextSecondaryClickListener implements View.OnClickListener {
    /**
     * Forwards clicks to the secondary action, with no enabled or lock check here.
     */
    final SelectableTextView textView;


    /**
     * constructor used to retrieve associated view
     * @param textView
     */
    SelectableTextSecondaryClickListener(SelectableTextView textView) {
        this.textView=textView;
    }


    @Override
    public void onClick(View v) {
        // Any gating on enabled or read-only state has to happen inside onSecondaryClick.
        textView.onFieldClick();
    }


}
