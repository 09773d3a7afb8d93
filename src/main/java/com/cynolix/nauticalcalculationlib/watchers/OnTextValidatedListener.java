/*
 * Receives the field text after each check by the watchers, whether the check passed or failed.
 */
package com.cynolix.nauticalcalculationlib.watchers;

public interface OnTextValidatedListener {
    void onTextValidated(String current);
}
