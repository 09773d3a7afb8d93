/*
 * Callback that receives a boxed Integer value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

public interface OnIntegerListener {
    void onInteger(long key, Integer value);
}
