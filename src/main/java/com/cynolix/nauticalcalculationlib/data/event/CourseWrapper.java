/*
 * Wraps one EtaResultSet in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.EtaResultSet;

public class CourseWrapper {
    public final EtaResultSet model;

    public CourseWrapper(EtaResultSet val) {
        this.model = val;
    }
}
