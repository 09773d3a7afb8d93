/*
 * The model reference is final, so the wrapper keeps the exact instance, or null, given to its
 * constructor.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.fragment.data.LoxodromeCollisionResult;

/**
 * Event carrying a LoxodromeCollisionResult instance.
 */
public class TrackWrapper {
    public final LoxodromeCollisionResult model;

    public TrackWrapper(LoxodromeCollisionResult val) {
        this.model = val;
    }
}
