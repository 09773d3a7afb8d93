/*
 * Provides one callback per outcome; onSetValue takes a boxed Integer, so null is possible at the
 * type level.
 */
package com.cynolix.nauticalcalculationlib.dialog.listener;

/**
 * Receives the value chosen in a picker (or a text value) under the caller's id, or the cancel.
 */
public interface ValueListener {
    void onSetValue(long id, Integer value);

    void onSetStringValue(long id, String value);

    void onCancel();
}
