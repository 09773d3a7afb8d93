package com.cynolix.nauticalcalculationlib.customcomponent;

/**
 * callback for the spinner so the view can later react to it
 */
public interface SpinnerSelectionCallback {

    /**
     * cancelled tells the view whether the dialog ended without a choice.
     */
    void onSelected(long requestCode, int index, boolean cancelled);
}
