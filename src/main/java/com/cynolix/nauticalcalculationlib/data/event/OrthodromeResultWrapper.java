/*
 * Holds a single reference in a final field, so the event's TextResultShort cannot be swapped
 * after construction.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.TextResultShort;

/**
 * Event carrying a TextResultShort instance.
 */
public class OrthodromeResultWrapper {
    public final TextResultShort model;

    public OrthodromeResultWrapper(TextResultShort val) {
        this.model = val;
    }
}
