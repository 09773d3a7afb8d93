/*
 * Wraps one FieldValues in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.FieldValues;

public class ProfileWrapper {

    public final FieldValues model;

    public ProfileWrapper(FieldValues val) {
        this.model = val;
    }
}
