/*
 * Callback that receives an ExpandibleReferenceTextView together with its expanded state.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

public interface ExpandStateListener {

    void onExpandChanged(ExpandibleReferenceTextView view, boolean isExpanded);
}
