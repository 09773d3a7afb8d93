/*
 * Holds the nutation series as data only; no method here evaluates it. Each Term row defines an
 * argument, the sum of its five multipliers times the five fundamental arguments, plus two
 * coefficients that change with time. A consumer sums (longitudeBase + longitudeRate * T) *
 * sin(argument) over all rows to get the nutation in longitude. It sums (obliquityBase +
 * obliquityRate * T) * cos(argument) to get the nutation in obliquity, then divides both results
 * by 10000 to get arcseconds. A sum does not depend on row order, so reordering rows changes the
 * result only through rounding.
 */
package com.cynolix.nauticalcalculationlib.stars.nutation;

/**
 * The 106 terms of the IAU 1980 theory of nutation (Seidelmann 1982; the leading 63 are Meeus,
 * Astronomical Algorithms, table 22.A). Each row is the argument D, M, M', F, Omega multipliers
 * (Moon's mean elongation, Sun's mean anomaly, Moon's mean anomaly, Moon's argument of latitude,
 * longitude of the Moon's ascending node), then the nutation in longitude (base + rate * T) as a sine
 * coefficient and the nutation in obliquity (base + rate * T) as a cosine coefficient, in units of
 * 0.0001 arcsecond, T in Julian centuries from J2000.0.
 */
public class NutationTerms {

    /**
     * A public, non-final instance field: every NutationTerms object builds its own copy of the
     * table, and any holder can replace it or edit a row in place. Worked example with the first
     * row, whose only nonzero multiplier is multiplierOmega = 1, so its argument is Omega alone.
     * At T = 0.5 the longitude coefficient is -171996 + (-174.2 * 0.5) = -172083.1, that is
     * -17.20831 arcseconds times sin Omega. The obliquity coefficient is 92025 + 8.9 * 0.5 =
     * 92029.45, that is 9.202945 arcseconds times cos Omega.
     */
    public Term[] terms = {
            new Term( 0,  0,  0,  0,  1, -171996.0, -174.2,  92025.0,  8.9),
            new Term( 0,  0,  0,  0,  2,    2062.0,    0.2,   -895.0,  0.5),
            new Term( 0,  0, -2,  2,  1,      46.0,    0.0,    -24.0,  0.0),
            new Term( 0,  0,  2, -2,  0,      11.0,    0.0,      0.0,  0.0),
            new Term( 0,  0, -2,  2,  2,      -3.0,    0.0,      1.0,  0.0),
            new Term(-1, -1,  1,  0,  0,      -3.0,    0.0,      0.0,  0.0),
            new Term(-2, -2,  0,  2,  1,      -2.0,    0.0,      1.0,  0.0),
            new Term( 0,  0,  2, -2,  1,       1.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  0,  2,  2,  -13187.0,   -1.6,   5736.0, -3.1),
            new Term( 0,  1,  0,  0,  0,    1426.0,   -3.4,     54.0, -0.1),
            new Term(-2,  1,  0,  2,  2,    -517.0,    1.2,    224.0, -0.6),
            new Term(-2, -1,  0,  2,  2,     217.0,   -0.5,    -95.0,  0.3),
            new Term(-2,  0,  0,  2,  1,     129.0,    0.1,    -70.0,  0.0),
            new Term(-2,  0,  2,  0,  0,      48.0,    0.0,      1.0,  0.0),
            new Term(-2,  0,  0,  2,  0,     -22.0,    0.0,      0.0,  0.0),
            new Term( 0,  2,  0,  0,  0,      17.0,   -0.1,      0.0,  0.0),
            new Term( 0,  1,  0,  0,  1,     -15.0,    0.0,      9.0,  0.0),
            new Term(-2,  2,  0,  2,  2,     -16.0,    0.1,      7.0,  0.0),
            new Term( 0, -1,  0,  0,  1,     -12.0,    0.0,      6.0,  0.0),
            new Term( 2,  0, -2,  0,  1,      -6.0,    0.0,      3.0,  0.0),
            new Term(-2, -1,  0,  2,  1,      -5.0,    0.0,      3.0,  0.0),
            new Term(-2,  0,  2,  0,  1,       4.0,    0.0,     -2.0,  0.0),
            new Term(-2,  1,  0,  2,  1,       4.0,    0.0,     -2.0,  0.0),
            new Term(-1,  0,  1,  0,  0,      -4.0,    0.0,      0.0,  0.0),
            new Term(-2,  1,  2,  0,  0,       1.0,    0.0,      0.0,  0.0),
            new Term( 2,  0,  0, -2,  1,       1.0,    0.0,      0.0,  0.0),
            new Term( 2,  1,  0, -2,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term( 0,  1,  0,  0,  2,       1.0,    0.0,      0.0,  0.0),
            new Term( 1,  0, -1,  0,  1,       1.0,    0.0,      0.0,  0.0),
            new Term(-2,  1,  0,  2,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term( 0,  0,  0,  2,  2,   -2274.0,   -0.2,    977.0, -0.5),
            new Term( 0,  0,  1,  0,  0,     712.0,    0.1,     -7.0,  0.0),
            new Term( 0,  0,  0,  2,  1,    -386.0,   -0.4,    200.0,  0.0),
            new Term( 0,  0,  1,  2,  2,    -301.0,    0.0,    129.0, -0.1),
            new Term(-2,  0,  1,  0,  0,    -158.0,    0.0,     -1.0,  0.0),
            new Term( 0,  0, -1,  2,  2,     123.0,    0.0,    -53.0,  0.0),
            new Term( 2,  0,  0,  0,  0,      63.0,    0.0,     -2.0,  0.0),
            new Term( 0,  0,  1,  0,  1,      63.0,    0.1,    -33.0,  0.0),
            new Term( 0,  0, -1,  0,  1,     -58.0,   -0.1,     32.0,  0.0),
            new Term( 2,  0, -1,  2,  2,     -59.0,    0.0,     26.0,  0.0),
            new Term( 0,  0,  1,  2,  1,     -51.0,    0.0,     27.0,  0.0),
            new Term( 2,  0,  0,  2,  2,     -38.0,    0.0,     16.0,  0.0),
            new Term( 0,  0,  2,  0,  0,      29.0,    0.0,     -1.0,  0.0),
            new Term(-2,  0,  1,  2,  2,      29.0,    0.0,    -12.0,  0.0),
            new Term( 0,  0,  2,  2,  2,     -31.0,    0.0,     13.0,  0.0),
            new Term( 0,  0,  0,  2,  0,      26.0,    0.0,     -1.0,  0.0),
            new Term( 0,  0, -1,  2,  1,      21.0,    0.0,    -10.0,  0.0),
            new Term( 2,  0, -1,  0,  1,      16.0,    0.0,     -8.0,  0.0),
            new Term(-2,  0,  1,  0,  1,     -13.0,    0.0,      7.0,  0.0),
            new Term( 2,  0, -1,  2,  1,     -10.0,    0.0,      5.0,  0.0),
            new Term(-2,  1,  1,  0,  0,      -7.0,    0.0,      0.0,  0.0),
            new Term( 0,  1,  0,  2,  2,       7.0,    0.0,     -3.0,  0.0),
            new Term( 0, -1,  0,  2,  2,      -7.0,    0.0,      3.0,  0.0),
            new Term( 2,  0,  1,  2,  2,      -8.0,    0.0,      3.0,  0.0),
            new Term( 2,  0,  1,  0,  0,       6.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  2,  2,  2,       6.0,    0.0,     -3.0,  0.0),
            new Term( 2,  0,  0,  0,  1,      -6.0,    0.0,      3.0,  0.0),
            new Term( 2,  0,  0,  2,  1,      -7.0,    0.0,      3.0,  0.0),
            new Term(-2,  0,  1,  2,  1,       6.0,    0.0,     -3.0,  0.0),
            new Term(-2,  0,  0,  0,  1,      -5.0,    0.0,      3.0,  0.0),
            new Term( 0, -1,  1,  0,  0,       5.0,    0.0,      0.0,  0.0),
            new Term( 0,  0,  2,  2,  1,      -5.0,    0.0,      3.0,  0.0),
            new Term(-2,  1,  0,  0,  0,      -4.0,    0.0,      0.0,  0.0),
            new Term( 0,  0,  1, -2,  0,       4.0,    0.0,      0.0,  0.0),
            new Term( 1,  0,  0,  0,  0,      -4.0,    0.0,      0.0,  0.0),
            new Term( 0,  1,  1,  0,  0,      -3.0,    0.0,      0.0,  0.0),
            new Term( 0,  0,  1,  2,  0,       3.0,    0.0,      0.0,  0.0),
            new Term( 0, -1,  1,  2,  2,      -3.0,    0.0,      1.0,  0.0),
            new Term( 2, -1, -1,  2,  2,      -3.0,    0.0,      1.0,  0.0),
            new Term( 0,  0, -2,  0,  1,      -2.0,    0.0,      1.0,  0.0),
            new Term( 0,  0,  3,  2,  2,      -3.0,    0.0,      1.0,  0.0),
            new Term( 2, -1,  0,  2,  2,      -3.0,    0.0,      1.0,  0.0),
            new Term( 0,  1,  1,  2,  2,       2.0,    0.0,     -1.0,  0.0),
            new Term(-2,  0, -1,  2,  1,      -2.0,    0.0,      1.0,  0.0),
            new Term( 0,  0,  2,  0,  1,       2.0,    0.0,     -1.0,  0.0),
            new Term( 0,  0,  1,  0,  2,      -2.0,    0.0,      1.0,  0.0),
            new Term( 0,  0,  3,  0,  0,       2.0,    0.0,      0.0,  0.0),
            new Term( 1,  0,  0,  2,  2,       2.0,    0.0,     -1.0,  0.0),
            new Term( 0,  0, -1,  0,  2,       1.0,    0.0,     -1.0,  0.0),
            new Term(-4,  0,  1,  0,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term( 2,  0, -2,  2,  2,       1.0,    0.0,     -1.0,  0.0),
            new Term( 4,  0, -1,  2,  2,      -2.0,    0.0,      1.0,  0.0),
            new Term(-4,  0,  2,  0,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term(-2,  1,  1,  2,  2,       1.0,    0.0,     -1.0,  0.0),
            new Term( 2,  0,  1,  2,  1,      -1.0,    0.0,      1.0,  0.0),
            new Term( 4,  0, -2,  2,  2,      -1.0,    0.0,      1.0,  0.0),
            new Term( 0,  0, -1,  4,  2,       1.0,    0.0,      0.0,  0.0),
            new Term(-2, -1,  1,  0,  0,       1.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  2,  2,  1,       1.0,    0.0,     -1.0,  0.0),
            new Term( 2,  0,  2,  2,  2,      -1.0,    0.0,      0.0,  0.0),
            new Term( 2,  0,  1,  0,  1,      -1.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  0,  4,  2,       1.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  3,  2,  2,       1.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  1,  2,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term( 0,  1,  0,  2,  1,       1.0,    0.0,      0.0,  0.0),
            new Term( 2, -1, -1,  0,  1,       1.0,    0.0,      0.0,  0.0),
            new Term( 0,  0,  0, -2,  1,      -1.0,    0.0,      0.0,  0.0),
            new Term(-1,  0,  0,  2,  2,      -1.0,    0.0,      0.0,  0.0),
            new Term( 2,  1,  0,  0,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term(-2,  0,  1, -2,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term( 0, -1,  0,  2,  1,      -1.0,    0.0,      0.0,  0.0),
            new Term(-2,  1,  1,  0,  1,      -1.0,    0.0,      0.0,  0.0),
            new Term( 2,  0,  1, -2,  0,      -1.0,    0.0,      0.0,  0.0),
            new Term( 2,  0,  2,  0,  0,       1.0,    0.0,      0.0,  0.0),
            new Term( 4,  0,  0,  2,  2,      -1.0,    0.0,      0.0,  0.0),
            new Term( 1,  1,  0,  0,  0,       1.0,    0.0,      0.0,  0.0)
    };

    /**
     * One row held as public mutable doubles; the multipliers are whole numbers in every row, so
     * each argument is an integer combination of the fundamental arguments. Rows whose obliquity
     * base and rate are both zero, such as (0, 0, 2, -2, 0, 11, 0, 0, 0), add nothing to the
     * obliquity sum. Rows whose two rates are zero give terms that do not change with T.
     */
    public static class Term {
        /**
         * The first column; for example the row (-2, 0, 0, 2, 2, ...) gives the argument -2 D + 2
         * F + 2 Omega.
         */
        public double multiplierD;
        /**
         * This field and the next three hold the second to fifth columns in that order; a zero
         * leaves that fundamental argument out of the row's argument.
         */
        public double multiplierL;
        public double multiplierLPrime;
        public double multiplierF;
        public double multiplierOmega;
        /**
         * With longitudeRate this forms the sine coefficient longitudeBase + longitudeRate * T;
         * the row with base 2062 and rate 0.2 contributes 0.2062 arcsecond times sin(argument) at
         * T = 0.
         */
        public double longitudeBase;
        /**
         * Zero in most rows, so only a minority of the longitude terms vary with T.
         */
        public double longitudeRate;
        /**
         * With obliquityRate this forms the cosine coefficient obliquityBase + obliquityRate * T,
         * for example 5736 - 3.1 * T for the row whose argument is -2 D + 2 F + 2 Omega.
         */
        public double obliquityBase;
        public double obliquityRate;

        /**
         * Parameters follow the column order of the rows above: five multipliers, then the
         * longitude base and rate, then the obliquity base and rate. Nothing is checked, so two
         * swapped arguments in a row change the series without any error.
         */
        public Term(double d, double l, double lPrime, double f, double omega, double longitudeBase, double longitudeRate, double obliquityBase, double obliquityRate) {
            this.multiplierD = d;
            this.multiplierL = l;
            this.multiplierLPrime = lPrime;
            this.multiplierF = f;
            this.multiplierOmega = omega;
            this.longitudeBase = longitudeBase;
            this.longitudeRate = longitudeRate;
            this.obliquityBase = obliquityBase;
            this.obliquityRate = obliquityRate;
        }
    }
}
