/*
 * Callback that receives a String value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

public interface OnStringListener {
    void onString(long key, String value);
}
