/*
 * Wraps one RouteRecord in a final model field that only the constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.RouteRecord;

public class ReportWrapper {
    public final RouteRecord model;

    public ReportWrapper(RouteRecord val) {
        this.model = val;
    }
}
