package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * long click listener to forward events to view
 */
class FieldLongClickListener implements View.OnLongClickListener {
    final CustomEditableView editable;


    /**
     * long click listener events are forwarded to view
     * @param editable
     */
    FieldLongClickListener(CustomEditableView editable) {
        this.editable =editable;
    }


    @Override
    public boolean onLongClick(View view) {
        // Locked fields show the purchase dialog. Otherwise a long press clears the value, and
        // returning true consumes the event so no click follows.
        if (!editable.normal) {
            editable.model.setFragmentManager(editable.activity);
            editable.model.showForProduct(editable.lockedValue);
        } else if (editable.enabled && !editable.readOnly) {
            editable.onClear();
        }
        return true;
    }
}
