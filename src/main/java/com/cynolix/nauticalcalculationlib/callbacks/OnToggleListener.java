/*
 * Callback that carries a single boolean and, unlike the keyed callbacks here, no key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

public interface OnToggleListener {
    void onToggled(boolean value);
}
