/*
 * Subclasses pass three series tables to the protected constructor, which keeps them as given
 * without copying them. Each AngleFunction method evaluates one of these tables at tau through
 * sum.
 */
package com.cynolix.nauticalcalculationlib.stars;

/**
 * Heliocentric coordinates of a planet, referred to the mean dynamical ecliptic and equinox of the
 * date, from the VSOP87 series of its subclass. Each series Xn adds A cos(B + C tau) over its rows and
 * is weighted by tau^n, tau in Julian millennia (TD) from J2000.0, as in Meeus, chapter 32.
 * mapFirst gives the radius vector R in AU, mapSecond the latitude B and mapThird the longitude L,
 * both in degrees, L within [0, 360).
 */
public class PlanetTerms implements AngleFunction {
    private final double[][][] longitude;
    private final double[][][] latitude;
    private final double[][][] radius;

    protected PlanetTerms(double[][][] longitude, double[][][] latitude, double[][][] radius) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
    }

    @Override
    public double mapFirst(double tau) {
        return sum(radius, tau);
    }

    @Override
    public double mapSecond(double tau) {
        return Math.toDegrees(sum(latitude, tau));
    }

    @Override
    public double mapThird(double tau) {
        // Java's % keeps the sign of the dividend, so -30 stays -30 and the next line turns it
        // into 330.
        double l = Math.toDegrees(sum(longitude, tau)) % 360.0;
        return l < 0 ? l + 360.0 : l;
    }

    /**
     * Evaluates a polynomial in tau whose coefficients are trigonometric sums: each term is {A, B,
     * C}, with B and C in radians for Math.cos. Example: series {{{1e8,0,0}},{{2e8,0,0}}} at tau
     * 0.5 gives (1e8 + 2e8 * 0.5) * 1e-8 = 2.0. An empty table gives 0.
     */
    private static double sum(double[][][] series, double tau) {
        double result = 0;
        double power = 1;
        for (double[][] terms : series) {
            double s = 0;
            for (double[] term : terms) {
                s += term[0] * Math.cos(term[1] + term[2] * tau);
            }
            result += s * power;
            power *= tau;
        }
        // A is stored in units of 1e-8
        return result * 1e-8;
    }
}
