/*
 * Length units for Height; its format and toMeters treat any unit other than METER as feet.
 */
package com.cynolix.nauticalcalculationlib.measure;

public enum LengthUnit {
    METER,
    FEET
}
