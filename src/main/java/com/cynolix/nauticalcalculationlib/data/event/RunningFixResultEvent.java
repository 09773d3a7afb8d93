/*
 * Adds no state of its own; the TrackedTarget goes to the SegmentWrapper constructor, so
 * SegmentWrapper subscribers receive it.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.TrackedTarget;

/**
 * Running fix result; delivered to the subscribers of SegmentWrapper.
 */
public class RunningFixResultEvent extends SegmentWrapper {
    public RunningFixResultEvent(TrackedTarget val) {
        super(val);
    }
}
