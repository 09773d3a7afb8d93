package com.cynolix.nauticalcalculationlib.astro.data;

import java.util.Locale;

/**
 * Uses minutes and degrees as unit base and provides facility methods for computing and formatting.
 */
public class DegreeMinuteData {
    /**
     * @param angle the angle to format
     * @return the String containing the formatted angle, with degrees and minutes.
     */
    protected String formatAngle(double angle) {
        // The cast cuts toward zero. For example, 12.5 gives 12 degrees and 30.0 minutes.
        double degrees = (int) angle;
        double minutes = (angle - degrees) * 60;
        // A full 60 minutes is carried into the next degree.
        if (minutes >= 60) {
            minutes = minutes - 60;
            degrees = degrees + 1;
        }
        // Locale.ENGLISH keeps a dot as the decimal mark. Degrees are padded to three digits, for
        // example 012° 30.0'.
        return String.format(Locale.ENGLISH, "%03.0f\u00B0 %02.1f'", degrees, minutes);
    }
}
