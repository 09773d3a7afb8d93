/*
 * Calls EarthTerms and VenusTerms at a computed tau and compares the three map methods with
 * published values. mapThird is checked against longitude and mapSecond against latitude, both in
 * degrees, and mapFirst against radius in AU.
 */
package com.cynolix.nauticalcalculationlib.stars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Heliocentric places from the VSOP87 tables against the worked examples of Meeus, Astronomical
 * Algorithms (2nd ed.). tau is in Julian millennia of TD from J2000.0.
 */
public class PlanetTermsTest {

    /**
     * Example: 2448908.5 gives (2448908.5 - 2451545.0) / 365250 = -2636.5 / 365250, about
     * -0.0072183.
     */
    private static double tau(double jde) {
        return (jde - 2451545.0) / 365250.0;
    }

    @Test
    public void earthMatchesMeeusExample25b() {
        // 1992 October 13.0 TD: L = -43.63484796 rad, B = -0.00000312 rad, R = 0.99760775 AU
        EarthTerms earth = new EarthTerms();
        double t = tau(2448908.5);
        // -43.63484796 rad is about -2500.093 degrees; Java's % keeps the sign, giving -340.093,
        // and adding 360 brings it to about 19.907 in 0-360.
        assertEquals(Math.toDegrees(-43.63484796) % 360 + 360, earth.mapThird(t), 1e-5);
        assertEquals(Math.toDegrees(-0.00000312), earth.mapSecond(t), 1e-5);
        // Radius gets a 1e-7 tolerance, matching the eight decimals of the expected value.
        assertEquals(0.99760775, earth.mapFirst(t), 1e-7);
    }

    @Test
    public void venusAndEarthMatchMeeusExample32a() {
        // 1992 December 20.0 TD: Venus L = 26.11428, B = -2.62070, R = 0.724603; Earth (33.a)
        // L = 88.35704, B = 0.00014, R = 0.983824
        double t = tau(2448976.5);
        VenusTerms venus = new VenusTerms();
        assertEquals(26.11428, venus.mapThird(t), 1e-5);
        assertEquals(-2.62070, venus.mapSecond(t), 1e-5);
        assertEquals(0.724603, venus.mapFirst(t), 1e-6);
        EarthTerms earth = new EarthTerms();
        assertEquals(88.35704, earth.mapThird(t), 1e-5);
        assertEquals(0.00014, earth.mapSecond(t), 1e-5);
        assertEquals(0.983824, earth.mapFirst(t), 1e-6);
    }
}
