/*
 * Wraps one TextHolder in a single object whose holder field is public.
 */
package com.cynolix.nauticalcalculationlib.calculation;

public class ResultWrapper {

    public TextHolder holder;

    public ResultWrapper(CompassDetectionsFragment owner, TextHolder holder) {
        this.holder = holder;
    }
}
