/*
 * Computes signed A and B coefficients, their sum C, and a quadrant-corrected angle from C for the
 * table subclasses. Each subclass's calculate passes three of its angles to computeAbValues, which
 * stores A and B in the shared fields. calculateResult reads only those stored values, through
 * getCurrentC. So calculate must run first, unless manualInsert is true and A and B were set or
 * restored directly.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public abstract class AbcTablesBase extends Trigonometry {

    private static String logTag = "ABCTablesBaseData";

    public boolean manualInsert = false;
    public Double aValue;
    public Double bValue;

    /**
     * Subclasses override this and call it first. The base constructor already dispatches to the
     * override, so an override runs before the subclass's own field initializers.
     */
    protected void reset() {
        aValue = 0.0;
        bValue = 0.0;
        manualInsert = false;
    }

    public abstract int calculate();

    public AbcTablesBase() {
        reset();
    }

    /**
     * For 45, 30, -20: A = |tan 30 / sin 45| = 0.816 and B = |tan -20 / tan 45| = 0.364. The
     * opposite signs then make A -0.816, and |45| < 90 makes B -0.364. A first argument of 0 or
     * 180 would leave a zero or near-zero divisor.
     */
    protected void computeAbValues(double polarAngleValue,
                                   double firstParam,
                                   double secondParam) {

        AppLog.debug(logTag + " calcolaAB p " + polarAngleValue + " l " + firstParam + " d " + secondParam);

        aValue = Math.abs(tanDegrees(firstParam) / sinDegrees(polarAngleValue));
        AppLog.debug(logTag + " calcolaAB aValue = " + aValue);
        aValue = roundTo(aValue, 3);
        AppLog.debug(logTag + " calcolaAB aValue = " + aValue);
        bValue = Math.abs(tanDegrees(secondParam) / tanDegrees(polarAngleValue));

        AppLog.debug(logTag + " calcolaAB bValue = " + bValue);
        bValue = roundTo(bValue, 3);
        AppLog.debug(logTag + " calcolaAB bValue = " + bValue);

        // A zero in either argument leaves A positive; only strictly opposite signs flip it.
        if (firstParam > 0.0 && secondParam < 0.0 || firstParam < 0.0 && secondParam > 0.0)
            aValue = aValue * -1.0;

        if (Math.abs(polarAngleValue) < 90.0) {
            bValue = bValue * -1.0;
        }
    }

    public double getCurrentC() {
        double v = aValue + bValue;
        AppLog.debug(logTag + " getCurrentC aValue = " + aValue);
        AppLog.debug(logTag + " getCurrentC bValue = " + bValue);
        return roundTo(v, 3);
    }

    public double calculateResult(double azimuth,
                                  double declination) {
        double cValue = getCurrentC();

        AppLog.debug(logTag + " calculateResult cValue = " + cValue);

        double zCotangent = cosDegrees(declination) * cValue;

        AppLog.debug(logTag + " calculateResult cos(l) = " + cosDegrees(declination));
        AppLog.debug(logTag + " calculateResult cotgZ = " + zCotangent);

        double absZcotagent = Math.abs(zCotangent);

        double zTagent = 1.0 / absZcotagent;

        AppLog.debug(logTag + " calculateResult tagZ " + zTagent);

        double value = atanDegrees(zTagent);
        value = roundTo(value, 1);

        AppLog.debug(logTag + " calculateResult c " + cValue + " z " + value + " p " + azimuth + " l " + declination);

        // The sign of C flips the side used to pick the quadrant
        if (cValue < 0.0) {
            declination = declination * -1.0;
        }

        // Continuing the example, C -1.180 and second argument 30 give cot Z -1.022 and Z 44.4.
        // The flip above turns 30 into -30, and the first argument 45 is not negative, so the
        // result is 180 - 44.4 = 135.6.
        if (declination > 0.0) {

            if (azimuth > 0.0) {
                value = 360.0 + value;

            } else {
                value = 360.0 - value;
            }

        } else {

            if (azimuth < 0.0) {

                value = 180.0 + value;

            } else {
                value = 180.0 - value;
            }
        }

        // The 360 + Z case comes back to Z here; a result of exactly 360 is kept.
        if (value > 360.0) {
            value = value - 360.0;
        }
        return value;
    }
}
