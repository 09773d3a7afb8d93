/*
 * Styles a line can be drawn in: solid, dashed or dotted.
 */
package com.cynolix.nauticalcalculationlib.enums;

public enum LineStyle {
    SOLID, DASHED, DOTTED
}
