package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * click listener to notify associated view about primary click
 */
class SelectableTextPrimaryClickListener implements View.OnClickListener {
    /**
     * Forwards clicks to the primary action, with no enabled or lock check here, unlike
     * FieldClickListener.
     */
    final SelectableTextView textView;


    /**
     * constructor used to retrieve associated view
     * @param textView
     */
    SelectableTextPrimaryClickListener(SelectableTextView textView) {
        this.textView=textView;
    }


    @Override
    public void onClick(View v) {
        // Any gating on enabled or read-only state has to happen inside onPrimaryClick.
        textView.onActionClick();
    }


}
