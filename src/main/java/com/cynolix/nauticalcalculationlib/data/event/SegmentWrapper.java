/*
 * Wraps one TrackedTarget in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.TrackedTarget;

public class SegmentWrapper {
    public final TrackedTarget model;

    public SegmentWrapper(TrackedTarget val) {
        this.model = val;
    }
}
