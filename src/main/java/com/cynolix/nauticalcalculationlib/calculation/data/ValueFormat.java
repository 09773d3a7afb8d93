/*
 * Enumerates the display formats, a plain value or one of six angle notations, with no behaviour
 * of its own.
 */
package com.cynolix.nauticalcalculationlib.calculation.data;

/**
 * How a value is shown: as a plain value, or as an angle in degrees (G), degrees and minutes with
 * 1 to 3 decimals (GM1..GM3), degrees minutes seconds (GMS) or radians (RAD).
 */
public enum ValueFormat {
    VALUE,
    G,
    GM1,
    GM2,
    GM3,
    GMS,
    RAD
}
