package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * click listener to notify associated view about action button click
 */
class FieldButtonClickListener implements View.OnClickListener {
    final CustomEditableView editable;


    /**
     * constructor used to retrieve associated view
     * @param editable
     */
    FieldButtonClickListener(CustomEditableView editable) {
        this.editable =editable;
    }


    @Override
    public void onClick(View v) {
        // Same gating as FieldClickListener: a locked field shows the purchase dialog, and the
        // button action runs only when the field is enabled and not read-only.
        if (!editable.normal) {
            editable.model.setFragmentManager(editable.activity);
            editable.model.showForProduct(editable.lockedValue);
        } else if (editable.enabled && !editable.readOnly) {
            editable.onSecondaryClick();
        }
    }
}
