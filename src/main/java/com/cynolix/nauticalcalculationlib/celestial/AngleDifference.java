package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;

/**
 * class to calculate difference between angle
 */
public class AngleDifference extends Trigonometry {

    // differenza angolo tra 2 punti in modo circolare
    public double angularDifference(double x, double y) {
        // Result is the shortest way round the circle, from 0 to 180, e.g. 350 and 10 give 20.
        double yy = Math.abs(y - x) % 360;

        yy = yy > 180 ? 360 - yy : yy;

        return yy;
    }
}
