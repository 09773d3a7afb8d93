/*
 * Toggle handler for ExpandibleReferenceTextView. It copies the switch state into the view's
 * enabled flag and starts the collapse or expand animation on the content. It then forwards the
 * change to the optional checkedChangeListener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.widget.CompoundButton;

class ExpandToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ExpandibleReferenceTextView view;
    ExpandToggleListener(ExpandibleReferenceTextView view) {
        this.view = view;
    }


    //when toggle switch is changed completely
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An event carrying the state that is already stored is ignored. No animation restarts and
        // the callback is not called again.
        if (isChecked!= this.view.enabled) {
            this.view.enabled=isChecked;
            //start animation of content
            if (!this.view.enabled) {
                this.view.contentView.startAnimation(this.view.collapseAnim);
            } else {
                this.view.contentView.startAnimation(this.view.expandAnim);
            }
            //also call callback passed on creation time
            if (this.view.checkedChangeListener!=null) {
                this.view.checkedChangeListener.onCheckedChanged(buttonView,isChecked);
            }
        }
    }
}
