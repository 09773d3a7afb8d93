/*
 * Lists the two kinds a CoastalPoint can be: FIXED or FIX.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.chart;

public enum PointType {
    FIXED,
    FIX
}
