package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * click listener to notify associated view about main click
 */
class FieldClickListener implements View.OnClickListener {
    final CustomEditableView editable;


    /**
     * constructor used to retrieve associated view
     * @param editable
     */
    FieldClickListener(CustomEditableView editable) {
        this.editable =editable;
    }


    @Override
    public void onClick(View v) {
        // A locked field always shows the purchase dialog for lockedValue, even when disabled. The
        // edit action runs only if the field is enabled and writable.
        if (!editable.normal) {
            editable.model.setFragmentManager(editable.activity);
            editable.model.showForProduct(editable.lockedValue);
        } else if (editable.enabled && !editable.readOnly) {
            editable.onPrimaryClick();
        }
    }
}
