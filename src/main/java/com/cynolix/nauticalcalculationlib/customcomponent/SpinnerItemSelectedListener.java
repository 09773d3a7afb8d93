package com.cynolix.nauticalcalculationlib.customcomponent;

/**
 * interface used to notify onclick of one item
 */
public interface SpinnerItemSelectedListener {
    /**
     * called when an item gets clicked
     * @param requestCode id of request associated to spinner
     * @param index position of item selected
     */
    void onItemSelected(long requestCode, int index);


}
