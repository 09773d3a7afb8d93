package com.cynolix.nauticalcalculationlib.customcomponent;

/**
 * interface used to notify the activity when the index changes
 * due to increment/decrement buttons
 */
public interface SelectorIndexListener {
    /**
     * called when index changes
     *
     * @param index new index value selected
     */
    void onIndexChanged(int index);
}
