/*
 * Receives a numeric result keyed by an int id; DeviationDialogFragment passes the magnetic
 * heading as that id.
 */
package com.cynolix.nauticalcalculationlib.dialog;

public interface ValueListener {
    void onValueSet(int id, double value);
}
