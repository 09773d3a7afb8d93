/*
 * Callback that receives a boxed Double value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

public interface OnDoubleListener {
    void onDouble(long key, Double value);
}
