/*
 * Callback that receives an Integer value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

public interface OnCountListener {
    void onCount(long key, Integer initialValue);
}
