package com.cynolix.nauticalcalculationlib.customcomponent;

/**
 * interface used to notify change in value
 */
public interface ObservationTypeListener {
    /**
     * called when user changes type index selection
     * @param type the index selected by the user
     */
    void onTypeChanged(int type);

}
