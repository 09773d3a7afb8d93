/*
 * Lists the label kinds a graph axis can use; the views below pick TIME for x and VALUE for y.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

public enum AxisUnit {
    NONE,
    DEGREE,
    TIME,
    VALUE,
    CUSTOM
}
