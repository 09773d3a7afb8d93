/*
 * Compares AstroCalculator's Julian date, nutation, sidereal time and Sun, Moon and star positions
 * with reference values for given calendar dates and times. Angles come back in degrees. Results
 * quoted in arc seconds or in hours are converted before they are compared. Tolerances are one arc
 * second, or a tenth of a minute of arc where almanac figures are the reference.
 */
package com.cynolix.nauticalcalculationlib.astro;

import static org.junit.Assert.assertEquals;

import com.cynolix.nauticalcalculationlib.astro.data.AriesData;
import com.cynolix.nauticalcalculationlib.astro.data.AstroObservationData;
import com.cynolix.nauticalcalculationlib.astro.data.JulianData;
import com.cynolix.nauticalcalculationlib.astro.data.MoonData;
import com.cynolix.nauticalcalculationlib.astro.data.NutationData;
import com.cynolix.nauticalcalculationlib.astro.data.SunData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Almanac values through AstroCalculator as the almanac screen calls it (date and time in UT).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AstroCalculatorTest {
    /**
     * A tenth of a minute of arc in degrees, about 0.001667°, the resolution of tabulated almanac
     * values.
     */
    private static final double TENTH_OF_MINUTE = 0.1 / 60.0;

    @Test
    public void nutationAndSiderealTimeMatchMeeus() {
        AstroCalculator calculator = new AstroCalculator();
        // Meeus example 22.a, 1987 April 10 0h TD: nutation in longitude -3.788", in obliquity
        // +9.443", true obliquity 23°26'36.850"
        JulianData julianData = calculator.toJulianDate(1987, 4, 10, 0, 0, 0);
        NutationData nutation = calculator.calcNutation(julianData);
        // deltaPsi and deltaEps are in degrees, hence the factor 3600 to compare them in arc
        // seconds to 0.01".
        assertEquals(-3.788, nutation.deltaPsi * 3600, 0.01);
        assertEquals(9.443, nutation.deltaEps * 3600, 0.01);
        // eps is in degrees; the tolerance 0.01 / 3600 is one hundredth of an arc second.
        assertEquals(23 + 26 / 60.0 + 36.850 / 3600, nutation.eps, 0.01 / 3600);
        // Meeus example 12.a, 1987 April 10 0h UT: mean sidereal time 13h10m46.3668s, apparent
        // 13h10m46.1351s, i.e. the GHA of Aries
        AriesData aries = calculator.getSolarParams(1987, 4, 10, 0, 0, 0);
        // Sidereal time in hours times 15 gives degrees: 13h10m46.3668s is 13.179546 h, or
        // 197.6932°.
        assertEquals((13 + 10 / 60.0 + 46.3668 / 3600) * 15, aries.meanGha, 0.0001);
        // The apparent value lies 0.2317 s of time (about 3.5") below the mean one and is checked
        // to 0.0002°.
        assertEquals((13 + 10 / 60.0 + 46.1351 / 3600) * 15, aries.trueGha, 0.0002);
    }

    @Test
    public void sunMatchesMeeusExample25b() {
        // 1992 October 13.0 TD (UT = TD - 59 s): apparent right ascension 13h13m30.749s,
        // declination -7°47'01.74"
        SunData sun = new AstroCalculator().getSunPosition(1992, 10, 12, 23, 59, 1);
        assertEquals((13 + 13 / 60.0 + 30.749 / 3600) * 15, sun.rightAscension, 1.0 / 3600);
        // getValue returns degrees, with south negative, so the expected southern declination is
        // negated.
        assertEquals(-(7 + 47 / 60.0 + 1.74 / 3600), sun.declination.getValue(), 1.0 / 3600);
    }

    @Test
    public void moonMatchesMeeusExample47a() {
        // 1992 April 12.0 TD (UT = TD - 59 s): apparent right ascension 134.688470°, declination
        // 13.768368°, equatorial horizontal parallax 0.991990°
        MoonData moon = new AstroCalculator().getMoonPosition(1992, 4, 11, 23, 59, 1);
        assertEquals(134.688470, moon.rightAscension, 1.0 / 3600);
        assertEquals(13.768368, moon.declination.getValue(), 1.0 / 3600);
        // horizontalParallax is in arc seconds: 0.991990° is 3571.16", checked to within 1".
        assertEquals(0.991990 * 3600, moon.horizontalParallax, 1.0);
    }

    @Test
    public void sunGhaAndDeclinationForTheDemoDate() {
        // 2016 January 1, 0h UT (IAU SOFA reduction, as tabulated in the almanac): GHA 179°13.9',
        // Dec S 23°03.5'; at 12h UT GHA 359°10.3', Dec S 23°01.2'
        AstroCalculator calculator = new AstroCalculator();
        SunData sun = calculator.getSunPosition(2016, 1, 1, 0, 0, 0);
        assertEquals(179 + 13.9 / 60, sun.gha, TENTH_OF_MINUTE);
        // 3.55' is the midpoint between 03.5' and 03.6', so the check passes for either tabulated
        // rounding within the 0.1' tolerance.
        assertEquals(-(23 + 3.55 / 60), sun.declination.getValue(), TENTH_OF_MINUTE);
        sun = calculator.getSunPosition(2016, 1, 1, 12, 0, 0);
        // GHA is expected in the 0–360° form, so a value just short of a full turn reads 359.17°
        // and not a negative angle.
        assertEquals(359 + 10.3 / 60, sun.gha, TENTH_OF_MINUTE);
        assertEquals(-(23 + 1.2 / 60), sun.declination.getValue(), TENTH_OF_MINUTE);
    }

    @Test
    public void starFromTheCatalog() {
        // Sirius and Vega, 2016 January 1, 0h UT (apparent places by the IAU SOFA reduction from
        // the catalogue's J2000 data)
        AstroCalculator calculator = new AstroCalculator();
        // The body is chosen by its catalogue name; the result carries GHA and declination in
        // degrees, like the other bodies.
        AstroObservationData sirius = calculator.getStarPosition(2016, 1, 1, 0, 0, 0, "Sirius");
        assertEquals(SIRIUS_GHA, sirius.gha, TENTH_OF_MINUTE);
        assertEquals(SIRIUS_DEC, sirius.declination, TENTH_OF_MINUTE);
        AstroObservationData vega = calculator.getStarPosition(2016, 1, 1, 0, 0, 0, "Vega");
        assertEquals(VEGA_GHA, vega.gha, TENTH_OF_MINUTE);
        assertEquals(VEGA_DEC, vega.declination, TENTH_OF_MINUTE);
    }

    /**
     * Expected apparent places in decimal degrees, with southern declination negative.
     */
    private static final double SIRIUS_GHA = 358.6217;
    private static final double SIRIUS_DEC = -16.7420;
    private static final double VEGA_GHA = 180.7278;
    private static final double VEGA_DEC = 38.8017;
}
