/*
 * Callback that receives a boxed Long value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

public interface OnLongListener {
    void onLong(long key, Long value);
}
