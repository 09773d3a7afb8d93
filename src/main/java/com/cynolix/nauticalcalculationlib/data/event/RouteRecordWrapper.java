/*
 * Wraps one ReportDisplayValues, not a RouteRecord, in a final model field that only the
 * constructor sets.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.inputdata.ReportDisplayValues;

public class RouteRecordWrapper {
    public final ReportDisplayValues model;

    public RouteRecordWrapper(ReportDisplayValues val) {
        this.model = val;
    }
}
