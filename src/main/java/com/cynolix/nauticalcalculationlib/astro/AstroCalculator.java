/*
 * Computes almanac data, meaning hour angles, declinations, magnitudes, semi-diameters and lunar
 * distances, for the Sun, the Moon, Venus, Mars, Jupiter, Saturn and the catalog stars at a
 * calendar instant. It also turns that data into altitude and azimuth for an observer's
 * coordinate. Each public entry point runs the same chain: toJulianDate, then calcNutation, then
 * calcSolarParams for Aries, then calcSun, then the Moon, planet or star stage. Each stage reads
 * the objects returned by the earlier ones, so the order cannot change. The large term tables and
 * the ShipPositionCalculator are built lazily on first use and then kept in fields of the shared
 * instance.
 */
package com.cynolix.nauticalcalculationlib.astro;

import com.cynolix.nauticalcalculationlib.astro.data.AriesData;
import com.cynolix.nauticalcalculationlib.astro.data.AstroObservationData;
import com.cynolix.nauticalcalculationlib.astro.data.Coordinates;
import com.cynolix.nauticalcalculationlib.astro.data.JulianData;
import com.cynolix.nauticalcalculationlib.astro.data.JupiterData;
import com.cynolix.nauticalcalculationlib.astro.data.MarsData;
import com.cynolix.nauticalcalculationlib.astro.data.MoonData;
import com.cynolix.nauticalcalculationlib.astro.data.NutationData;
import com.cynolix.nauticalcalculationlib.astro.data.PlanetData;
import com.cynolix.nauticalcalculationlib.astro.data.SaturnData;
import com.cynolix.nauticalcalculationlib.astro.data.SunData;
import com.cynolix.nauticalcalculationlib.astro.data.VenusData;
import com.cynolix.nauticalcalculationlib.stars.AngleFunction;
import com.cynolix.nauticalcalculationlib.stars.EarthTerms;
import com.cynolix.nauticalcalculationlib.stars.JupiterTerms;
import com.cynolix.nauticalcalculationlib.stars.MarsTerms;
import com.cynolix.nauticalcalculationlib.stars.SaturnTerms;
import com.cynolix.nauticalcalculationlib.stars.StarCatalog;
import com.cynolix.nauticalcalculationlib.stars.StarEntry;
import com.cynolix.nauticalcalculationlib.stars.VenusTerms;
import com.cynolix.nauticalcalculationlib.stars.nutation.NutationSeries;
import com.cynolix.nauticalcalculationlib.stars.nutation.NutationTerms;
import com.cynolix.nauticalcalculationlib.tables.JulianCalendar;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.ShipPositionCalculator;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.celestial2.CelestialBodyData;
import com.cynolix.nauticalcalculationlib.celestial2.TranslatedName;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.CelestialBody;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Inherits angle helpers from AstroMath (sinDeg, cosDeg, tanDeg, normalizeDegrees,
 * normalizeRadians, round), which are called here with arguments in degrees. The state kept
 * between calls is only the lazily built tables and calculator, so any number of instants can be
 * computed one after another on the same object.
 */
public class AstroCalculator extends AstroMath {
    /**
     * Prefix placed in front of every log message this class writes through AppLog.
     */
    private static String TAG = "Almanac";

    /**
     * Shared instance handed out by getInstance. The constructor is public, so callers can also
     * make separate instances, and each one builds its own tables.
     */
    private static AstroCalculator instance;
    /**
     * Nutation series read by calcNutation. It is created by getNutationTerms, and calcNutation
     * calls that getter before it reads the field directly.
     */
    private NutationTerms nutationTerms;
    /**
     * Holds the longitudeTerms and obliquityTerms arrays for the Moon. calcMoon reads the first 60
     * rows of each and calls getMoonTerms first so this field is not null.
     */
    private NutationSeries moonTerms;
    /**
     * Computes altitude and azimuth. It is reached only through getCalculator, which creates it on
     * first use.
     */
    private ShipPositionCalculator calculator;
    /**
     * Series giving Earth's heliocentric longitude, latitude and radius. It is read directly as a
     * field in calcSun and computePlanetPosition, and both call getEarth first so that it exists.
     */
    private EarthTerms earth;
    private VenusTerms venus;
    private MarsTerms mars;
    private JupiterTerms jupiter;
    private SaturnTerms saturn;
    /**
     * Star catalog whose starsByName keys drive the star loops and whose findStar lookup feeds
     * calcStar.
     */
    private StarCatalog stars;
    /**
     * Created together with the object. toJulianDate asks it for the time difference at each
     * Julian day and divides the result by 86400 to add it to the day count in seconds.
     */
    private JulianCalendar deltaT = new JulianCalendar();

    public AstroCalculator() {
    }

    /**
     * Creates the shared calculator on the first call and returns that same object on every call
     * after.
     */
    public static AstroCalculator getInstance() {
        if (instance == null) {
            instance = new AstroCalculator();
        }

        return instance;
    }

    /**
     * Hands the work to ShipPositionCalculator.computeAltitude. Declination and local hour angle
     * are passed in degrees, exactly as the callers compute them.
     */
    public Altitude calcAltitude(Coordinate coordinate, double declination, double lha) {
        return getCalculator().computeAltitude(coordinate, declination, lha);
    }

    /**
     * Standard Gregorian Julian-day formula for 0h of the given date. It expects January and
     * February already moved to months 13 and 14 of the previous year, which toJulianDate does
     * first. The expression year / 100 is integer division. Example: 1 Jan 2000 becomes (1999, 13,
     * 1); then m=19, a=-13, b=2452653, c=428, and d=1-13+2452653+428-1524.5=2451544.5.
     */
    public static double julianDay(int year, int month, int day) {
        double m = Math.floor(year / 100);
        double a = 2 - m + Math.floor(m / 4);
        double b = Math.floor(365.25 * (year + 4716));
        double c = Math.floor(30.6001 * (month + 1));
        double d = day + a + b + c - 1524.5;

        return d;
    }

    /**
     * Gives the altitude in degrees of a planet or the Sun for the observer. The LHA comes from
     * the body's GHA and the observer's longitude, and both go to calcAltitude.
     */
    private double altitudeOf(Coordinate coordinate, PlanetData planetData) {
        double lha = getLocalHourAngle(planetData.gha, coordinate.getLongitude());
        Altitude altitude = calcAltitude(coordinate, planetData.declination.getValue(), lha);

        return altitude.getValue();
    }

    /**
     * Wraps a star's GHA and declination from calcStar into a CelestialBodyData. It fills the LHA,
     * the polar angle derived from it, the computed altitude (copied into referenceInput) and the
     * azimuth. It never returns null.
     */
    private CelestialBodyData createStarBody(Coordinate coordinate, AstroObservationData starData, String starName) {
        CelestialBodyData planetData = new CelestialBodyData(CelestialBody.STAR);
        planetData.name = starName;
        double lha = getLocalHourAngle(starData.gha, coordinate.getLongitude());
        planetData.insertInput.localHourAngle = new SexagesimalAngle(lha);
        planetData.insertInput.polarAngle = new PolarAngle(planetData.insertInput.localHourAngle);
        planetData.computedAltitude = calcAltitude(coordinate, starData.declination, lha);
        planetData.referenceInput.altitude = planetData.computedAltitude;
        planetData.insertInput.declination = new Declination(starData.declination);
        // The latitude is moved by 1e-5 degree before the azimuth call, so an observer exactly on
        // the equator never sends latitude 0 to calculateAzimuth. The same offset appears in the
        // Sun, planet and Moon builders.
        planetData.azimuth = computeAzimuth(planetData.insertInput.polarAngle.getDegrees(), starData.declination, coordinate.getLatitude() + 1e-5);
        planetData.magnitude = starData.magnitude;
        // Stars get zero semi-diameter and zero offset. Sun and planet entries carry values
        // converted from arc seconds.
        planetData.semiDiameter = 0;
        planetData.offset = 0;
        return planetData;
    }


    /**
     * Adds one name/altitude/azimuth row with no visibility test. The azimuth input is the polar
     * angle derived from the LHA. Unlike the other builders, the latitude here gets no 1e-5
     * offset.
     */
    private void addAzimuthBody(Coordinate coordinate, List items, double longitude, String bodyName, PlanetData bodyData) {
        double altitude = altitudeOf(coordinate, bodyData);
        SexagesimalAngle lhaBody = SexagesimalAngle.fromDegrees(getLocalHourAngle(bodyData.gha, longitude));
        PolarAngle polarAngle = new PolarAngle(lhaBody);
        double azimuth = computeAzimuth(polarAngle.getDegrees(), bodyData.declination.getValue(), coordinate.getLatitude());
        items.add(new TranslatedName(bodyName, altitude, azimuth));
    }

    /**
     * Builds the Sun entry from values the caller has already computed, so the LHA and altitude
     * are not worked out again. Semi-diameter and horizontal parallax leave calcSun in arc seconds
     * and are divided by 60 into arc minutes.
     */
    private void addSunToList(Coordinate coordinate, List list, SunData sunData, double lha, Altitude altitude) {
        ObservationData celestialBody = new CelestialBodyData(CelestialBody.SUN);
        celestialBody.name = "Sun";
        celestialBody.insertInput.localHourAngle = new SexagesimalAngle(lha);
        celestialBody.insertInput.polarAngle = new PolarAngle(celestialBody.insertInput.localHourAngle);
        celestialBody.insertInput.declination = sunData.declination;
        celestialBody.computedAltitude = altitude;
        celestialBody.referenceInput.altitude = altitude;
        celestialBody.azimuth = computeAzimuth(celestialBody.insertInput.polarAngle.getDegrees(), sunData.declination.getValue(), coordinate.getLatitude() + 1e-5);
        celestialBody.magnitude = -26.0;
        celestialBody.semiDiameter = sunData.semiDiameter / 60.0;
        celestialBody.offset = sunData.horizontalParallax / 60.0;
        list.add(celestialBody);
    }

    /**
     * Computes the planet's altitude and adds an entry only if it lies strictly between
     * minAltitude and maxAltitude. A planet exactly on either bound is left out, while the star
     * filter in collectVisibleBodies keeps such values.
     */
    private void addPlanetIfVisible(Coordinate coordinate, List list, PlanetData planetData, String planetName, double minAltitude, double maxAltitude) {
        double lha = getLocalHourAngle(planetData.gha, coordinate.getLongitude());
        Altitude altitude = calcAltitude(coordinate, planetData.declination.getValue(), lha);

        if (altitude.getValue() > minAltitude && altitude.getValue() < maxAltitude) {
            ObservationData observationData = new CelestialBodyData(CelestialBody.PLANET);
            observationData.name = planetName;
            observationData.computedAltitude = altitude;
            observationData.referenceInput.altitude = altitude;
            observationData.insertInput.declination = planetData.declination;
            observationData.insertInput.localHourAngle = new SexagesimalAngle(lha);
            observationData.insertInput.polarAngle = new PolarAngle(observationData.insertInput.localHourAngle);
            observationData.azimuth = computeAzimuth(observationData.insertInput.polarAngle.getDegrees(), planetData.declination.getValue(), coordinate.getLatitude() + 1e-5);
            observationData.magnitude = planetData.magnitude;
            observationData.semiDiameter = planetData.semiDiameter / 60.0;
            observationData.offset = 0;
            list.add(observationData);
        }
    }

    /**
     * Throws an unchecked RuntimeException with the message, so the date checks in toJulianDate
     * stop the whole calculation at the first failure.
     */
    private void throwError(String string) {
        throw new RuntimeException(string);
    }

    /**
     * Computes a planet's apparent place and fills the planetData passed in, which is also
     * returned. The angleFunction series gives the planet's heliocentric longitude (mapThird),
     * latitude (mapSecond) and radius (mapFirst) at a time in tau units. The Earth series gives
     * the same for Earth. The steps are: geocentric vector, light-time rerun, aberration, FK5
     * shift, nutation, equatorial conversion, then size, magnitude and illumination.
     */
    private PlanetData computePlanetPosition(JulianData julianData, NutationData nutationData, AriesData ariesData, Coordinates coordinates, SunData sunData, AngleFunction angleFunction, double AU, PlanetData planetData) {
        // First pass at the observation time, used only to get the distance rho for the light-time
        // step.
        double alpha = angleFunction.mapThird(julianData.tau);
        double delta = angleFunction.mapSecond(julianData.tau);
        double radius = angleFunction.mapFirst(julianData.tau);
        // Called for its side effect: the next lines read the earth field directly and would throw
        // NullPointerException on the first planet request without it.
        getEarth();
        double earthRadius = earth.mapFirst(julianData.tau);
        double alpha0 = earth.mapThird(julianData.tau);
        double delta0 = earth.mapSecond(julianData.tau);
        // Planet minus Earth in heliocentric rectangular form, which gives the geocentric vector.
        // Its length rho is the Earth–planet distance in the series' radius units.
        double X = cosDeg(delta) * radius * cosDeg(alpha) - cosDeg(delta0) * earthRadius * cosDeg(alpha0);
        double Y = cosDeg(delta) * radius * sinDeg(alpha) - cosDeg(delta0) * earthRadius * sinDeg(alpha0);
        double Z = radius * sinDeg(delta) - sinDeg(delta0) * earthRadius;
        double rho = Math.sqrt(X * X + Y * Y + Z * Z);
        // light time correction
        double dt = (julianData.julianDayEphemeris - 0.0057755183 * rho - 2451545L) / 365250.0;
        // Only the planet is evaluated again at the earlier time. Earth's longitude, latitude and
        // radius from the undelayed time are reused on purpose in the difference vector.
        double alpha2 = angleFunction.mapThird(dt);
        double delta2 = angleFunction.mapSecond(dt);
        double radius1 = angleFunction.mapFirst(dt);
        double X2 = cosDeg(delta2) * radius1 * cosDeg(alpha2) - cosDeg(delta0) * earthRadius * cosDeg(alpha0);
        double Y2 = cosDeg(delta2) * radius1 * sinDeg(alpha2) - cosDeg(delta0) * earthRadius * sinDeg(alpha0);
        double Z2 = radius1 * sinDeg(delta2) - sinDeg(delta0) * earthRadius;
        // From here on alpha and delta are geocentric ecliptic longitude and latitude in radians.
        // The first-pass degree values are overwritten.
        alpha = Math.atan2(Y2, X2);
        double XY2 = X2 * X2 + Y2 * Y2;
        delta = Math.atan(Z2 / Math.sqrt(XY2));
        // aberration
        double dalpha = (coordinates.second * 9.936508497454117e-05 * Math.cos(coordinates.first - alpha) - Math.cos(sunData.meanLongitude * 0.017453292519943295 - alpha) * 9.936508497454117e-05) / Math.cos(delta);
        double ddelta = Math.sin(delta) * -9.936508497454117e-05 * (Math.sin(sunData.meanLongitude * 0.017453292519943295 - alpha) - coordinates.second * Math.sin(coordinates.first - alpha));

        alpha += dalpha;
        delta += ddelta;

        // conversion to the FK5 system
        double lambdaPrime = alpha - julianData.ephemerisCenturies * 0.024382249650360784 - julianData.ephemerisCenturiesSquared * 5.410520681182421e-06;
        double dpsi = (Math.cos(lambdaPrime) + Math.sin(lambdaPrime)) * 1.898530375224943e-07 * Math.tan(delta) + -4.379321981462438e-07;
        delta += (Math.cos(lambdaPrime) - Math.sin(lambdaPrime)) * 1.898530375224943e-07;
        // Nutation in longitude is stored in degrees in NutationData, so it is converted to
        // radians before being added.
        alpha = alpha + dpsi + nutationData.deltaPsi * 0.017453292519943295;

        // Turns ecliptic longitude and latitude into right ascension and declination with the true
        // obliquity eps. The RA is normalized in radians and then multiplied by 180/pi to give
        // degrees.
        planetData.rightAscension = normalizeRadians(Math.atan2(Math.sin(alpha) * cosDeg(nutationData.eps) - Math.tan(delta) * sinDeg(nutationData.eps), Math.cos(alpha))) * 57.29577951308232;
        planetData.declination.setDecimalDegrees(Math.asin(Math.sin(delta) * cosDeg(nutationData.eps) + Math.cos(delta) * sinDeg(nutationData.eps) * Math.sin(alpha)) * 57.29577951308232);
        // GHA is the true GHA of Aries minus RA, normalized into the degree circle.
        planetData.gha = normalizeDegrees(ariesData.trueGha - planetData.rightAscension);
        // The AU argument is a per-planet constant from each calcX caller, so the semi-diameter
        // scales as 1/rho. Halving the distance doubles it.
        planetData.semiDiameter = AU / rho;
        planetData.horizontalParallax = 8.794 / rho;

        // Phase angle at the planet in degrees, from the law of cosines on the triangle of
        // Sun–planet (radius1), Earth–planet (rho) and Sun–Earth (earthRadius) distances.
        double phi = Math.toDegrees(Math.acos((radius1 * radius1 + rho * rho - earthRadius * earthRadius) / (radius1 * 2.0 * rho)));
        // Picks the magnitude formula from the runtime subclass, and the result is rounded to one
        // decimal. A PlanetData of any other type keeps whatever magnitude it already had.
        if (planetData instanceof VenusData) {
            planetData.magnitude = round(venusMagnitude(radius1, rho, phi), 1);
        } else if (planetData instanceof MarsData) {
            planetData.magnitude = round(marsMagnitude(radius1, rho, phi), 1);
        } else if (planetData instanceof JupiterData) {
            planetData.magnitude = round(jupiterMagnitude(radius1, rho, phi), 1);
        } else if (planetData instanceof SaturnData) {
            // The Saturn ring geometry uses centuries from the UT Julian day, not the ephemeris
            // day used elsewhere in this method.
            double tau = (julianData.julianDay - 2451545L) / 36525.00;
            double tau2 = tau * tau;
            double inc = Math.toRadians(28.075216 - (0.012998 * tau) + (0.000004 * tau2));
            double OMEGA = Math.toRadians(169.508470 + (1.394681 * tau) + (0.000412 * tau2));
            double Ls = Math.toRadians(alpha2 - 0.01759 / radius1);
            double u = Math.toRadians(113.6655 + (0.8771 * tau));
            double Beta = Math.asin(Math.sin(inc) * Math.cos(delta) * Math.sin(alpha - OMEGA) - Math.cos(inc) * Math.sin(delta));
            double rho2 = Math.sqrt(XY2 + Z2 * Z2);
            double B = Math.toDegrees(Beta);
            double Bs = Math.toRadians(delta2 - Math.cos(Ls - u) * 0.000764 / radius1);
            double Asn = Math.sin(inc) * Math.sin(Bs) + Math.cos(inc) * Math.cos(Bs) * Math.sin(Ls - OMEGA);
            double Acs = Math.cos(Bs) * Math.cos(Ls - OMEGA);
            double sigma = Math.toDegrees(Math.atan2(Asn, Acs));

            double tmb = Math.toDegrees(Math.atan2(Math.sin(inc) * Math.sin(delta) + Math.cos(inc) * Math.cos(delta) * Math.sin(alpha - OMEGA), Math.cos(delta) * Math.cos(alpha - OMEGA)));
            // Absolute difference of two angles brought into [0, 360), folded onto 0..180 by the
            // next test. Example: sigma=350 and tmb=10 give 340, which becomes 20.
            double ringTiltDiff = Math.abs(normalizeDegrees2(sigma) - normalizeDegrees2(tmb));

            if (ringTiltDiff > 180) {
                ringTiltDiff = 360 - ringTiltDiff;
            }
            planetData.magnitude = round(saturnMagnitude(radius1, rho, ringTiltDiff, B), 1);
        }
        // Illuminated fraction as a percentage, built from the distances and the longitude
        // difference between planet and Earth. It is stored unrounded.
        planetData.illumination = ((radius1 - cosDeg(delta2) * earthRadius * cosDeg(alpha2 - alpha0)) / rho + 1.0) * 100.0 / 2.0;

        return planetData;
    }

    /**
     * Creates the Earth series on first use and keeps it in the earth field, which later direct
     * reads depend on.
     */
    public EarthTerms getEarth() {
        if (earth == null) {
            earth = new EarthTerms();
        }
        return earth;
    }

    /**
     * Runs the full chain for a single instant. The cast matches the JupiterData that calcJupiter
     * creates.
     */
    public JupiterData getJupiterPosition(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        Coordinates coordinatesE = calcEarthOrbit(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        return (JupiterData) calcJupiter(julianData, nutationData, ariesData, coordinatesE, sunData);
    }

    /**
     * Builds a fresh JupiterData and fills it through computePlanetPosition with the Jupiter
     * series and the constant 98.44.
     */
    public PlanetData calcJupiter(JulianData julianData, NutationData nutationData, AriesData ariesData, Coordinates coordinatesEarth, SunData sunData) {
        PlanetData planetData = new JupiterData();
        computePlanetPosition(julianData, nutationData, ariesData, coordinatesEarth, sunData, getJupiter(), 98.44, planetData);
        return planetData;
    }

    /**
     * Here rho is the Sun distance and rho2 the Earth distance, as passed by
     * computePlanetPosition. Example: 5.2 and 4.2 with phi=10 give -9.4+5·log10(21.84)+0.05, which
     * is about -2.65 and is rounded to -2.7 by the caller.
     */
    double jupiterMagnitude(double rho, double rho2, double phi) {
        return -9.4 + (5 * Math.log10(rho * rho2)) + (0.005 * phi);
    }

    public JupiterTerms getJupiter() {
        if (jupiter == null) {
            jupiter = new JupiterTerms();
        }
        return jupiter;
    }

    /**
     * Same chain as the Jupiter entry point, but ending in calcMars.
     */
    public MarsData getMarsPosition(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        Coordinates coordinatesE = calcEarthOrbit(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        return (MarsData) calcMars(julianData, nutationData, ariesData, coordinatesE, sunData);
    }

    /**
     * Builds a fresh MarsData and fills it through computePlanetPosition with the Mars series and
     * the constant 4.68.
     */
    public PlanetData calcMars(JulianData julianData, NutationData nutationData, AriesData ariesData, Coordinates coordinatesEarth, SunData sunData) {
        PlanetData planetData = new MarsData();
        computePlanetPosition(julianData, nutationData, ariesData, coordinatesEarth, sunData, getMars(), 4.68, planetData);
        return planetData;
    }

    /**
     * Same distance form as Jupiter, with a larger phase coefficient of 0.016 per degree of phase
     * angle.
     */
    double marsMagnitude(double rho, double rho2, double phi) {
        return -1.52 + (5 * Math.log10(rho * rho2)) + (0.016 * phi);
    }

    public MarsTerms getMars() {
        if (mars == null) {
            mars = new MarsTerms();
        }
        return mars;
    }

    /**
     * Creates the lunar term series on the first call. calcMoon calls this for its side effect
     * before reading moonTerms.
     */
    public NutationSeries getMoonTerms() {
        if (moonTerms == null) {
            moonTerms = new NutationSeries();
        }
        return moonTerms;
    }

    /**
     * calcEarthOrbit runs and its result is discarded, because calcMoon does not take Earth-orbit
     * coordinates. The Moon needs the Sun data for its phase and Sun distance.
     */
    public MoonData getMoonPosition(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        calcEarthOrbit(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        return calcMoon(julianData, nutationData, ariesData, sunData);
    }


    /**
     * Splits the instant into fields using the default Calendar time zone. Calendar months are
     * 0-based, hence the +1. Milliseconds are dropped because only whole seconds are passed on.
     */
    public MoonData getMoonData(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        AppLog.info(AstroCalculator.TAG + " getMoonData" +
                " y = [" + year + "]" +
                ", m = [" + month + "]" +
                ", d = [" + day + "]" +
                ", h = [" + hour + "]" +
                ", mm = [" + minutes + "]" +
                ", s = [" + seconds + "] ");
        return getMoonPosition(year, month, day, hour, minutes, seconds);
    }

    /**
     * Computes the Moon's apparent position, distance-based sizes, Sun distance, illumination and
     * phase. Mean arguments and periodic series give the ecliptic longitude, latitude and
     * distance, which are then corrected for nutation and turned into equatorial coordinates and
     * hour angles.
     */
    public MoonData calcMoon(JulianData julianData, NutationData nutationData, AriesData ariesData, SunData sunData) {
        MoonData moonData = new MoonData();

        // Moon's mean longitude
        double Ls = normalizeDegrees(julianData.ephemerisCenturies * 481267.88134236 + 218.3164591 -
                julianData.ephemerisCenturiesSquared * 0.0013268 + julianData.ephemerisCenturiesCubed / 538841.0 -
                julianData.ephemerisCenturiesFourth / 65194000.0);
        // Moon's mean elongation from the sun
        double D = normalizeDegrees(julianData.ephemerisCenturies * 445267.1115168 + 297.8502042 -
                julianData.ephemerisCenturiesSquared * 0.00163 + julianData.ephemerisCenturiesCubed / 545868.0 -
                julianData.ephemerisCenturiesFourth / 113065000.0);
        // Sun's mean anomaly
        double M = normalizeDegrees(julianData.ephemerisCenturies * 35999.0502909 + 357.5291092 -
                julianData.ephemerisCenturiesSquared * 0.0001536 + julianData.ephemerisCenturiesCubed / 24490000.0);
        // Moon's mean anomaly
        double Mm = normalizeDegrees(julianData.ephemerisCenturies * 477198.8676313 + 134.9634114
                + julianData.ephemerisCenturiesSquared * 0.008997 + julianData.ephemerisCenturiesCubed / 69699.0 -
                julianData.ephemerisCenturiesFourth / 14712000.0);
        // Moon's argument of latitude
        double F = normalizeDegrees(julianData.ephemerisCenturies * 483202.0175273 + 93.2720993 -
                julianData.ephemerisCenturiesSquared * 0.0034029 - julianData.ephemerisCenturiesCubed / 3526000.0 +
                julianData.ephemerisCenturiesFourth / 863310000.0);
        // Corrections
        double A1 = normalizeDegrees(julianData.ephemerisCenturies * 131.849 + 119.75);
        // A1 to A3 are extra arguments used only in the additive longitude and latitude terms
        // after the two series loops.
        double A2 = normalizeDegrees(julianData.ephemerisCenturies * 479264.29 + 53.09);
        double A3 = normalizeDegrees(julianData.ephemerisCenturies * 481266.484 + 313.45);

        // Variable E
        double E = 1.0 - julianData.ephemerisCenturies * 0.002516 - julianData.ephemerisCenturiesSquared * 0.0000074;

        // get the periodic variables
        getMoonTerms();

        // Variable E2
        double E2 = E * E;

        // Sums for longitude (Sl), latitude (Sb) and distance (Sr). Sl and Sb are later divided by
        // 1,000,000 to give degrees, and Sr by 1000 to give the distance offset.
        double Sl = 0.0;
        double Sb = 0.0;
        double Sr = 0.0;
        // Reads exactly 60 rows, so longitudeTerms must hold at least 60 entries. Each row gives
        // the multipliers of D, M, Mm and F and the sine and cosine amplitudes.
        for (int i = 0; i < 60; i++) {
            double multD = moonTerms.longitudeTerms[i].multiplierD;
            double multM = moonTerms.longitudeTerms[i].multiplierL;
            double multMm = moonTerms.longitudeTerms[i].multiplierLPrime;
            double multF = moonTerms.longitudeTerms[i].multiplierF;
            double lc = moonTerms.longitudeTerms[i].sinAmplitude;
            double rc = moonTerms.longitudeTerms[i].cosAmplitude;

            // Terms with M multiplier ±1 are scaled by E and terms with ±2 by E², while the rest
            // use 1. Example: a row with multiplier -2 uses E2.
            double Ec = 1.0;
            if ((multM == 1) || (multM == -1)) {
                Ec = E;
            } else if ((multM == 2) || (multM == -2)) {
                Ec = E2;
            }
            // One argument, tc, feeds both the sine series for longitude and the cosine series for
            // distance.
            double tc = multD * D + multM * M + multMm * Mm + multF * F;
            Sl = Sl + lc * Ec * sinDeg(tc);
            Sr = Sr + Ec * rc * cosDeg(tc);
        }
        // Latitude series over 60 rows of obliquityTerms, with the same E rule but a single
        // amplitude and sine only.
        for (int i = 0; i < 60; i++) {
            double multD = moonTerms.obliquityTerms[i].multiplierD;
            double multM = moonTerms.obliquityTerms[i].multiplierL;
            double multMm = moonTerms.obliquityTerms[i].multiplierLPrime;
            double multF = moonTerms.obliquityTerms[i].multiplierF;

            double Ec = 1.0;
            if ((multM == 1) || (multM == -1)) {
                Ec = E;
            } else if ((multM == 2) || (multM == -2)) {
                Ec = E2;
            }
            Sb = Sb + Ec * moonTerms.obliquityTerms[i].amplitude * sinDeg(multD * D + multM * M + multMm * Mm + multF * F);
        }

        // add the planetary terms for longitude and latitude
        Sl = Sl + sinDeg(A1) * 3958.0 + sinDeg(Ls - F) * 1962.0 + sinDeg(A2) * 318.0;
        Sb = Sb - sinDeg(Ls) * 2235.0 + sinDeg(A3) * 382.0 + sinDeg(A1 - F) * 175.0 +
                sinDeg(A1 + F) * 175.0 + sinDeg(Ls - Mm) * 127.0 - sinDeg(Ls + Mm) * 115.0;

        // final results
        moonData.rightAscension = normalizeDegrees(Ls + Sl / 1000000.0);
        // This value is the ecliptic latitude in degrees, and it is used as the latitude in the
        // equatorial conversion below.
        double moonDeclination = (Sb / 1000000.0);
        // Distance in the units of the base constant, with Sr/1000 added. It drives both the
        // parallax and the semi-diameter.
        double moonDistance = 385000.56 + Sr / 1000.0;

        // apply corrections to ra and ecl and get declination
        double raa = moonData.rightAscension + nutationData.deltaPsi;
        // Ecliptic to equatorial conversion with the true obliquity, and the RA is brought back to
        // degrees.
        moonData.rightAscension = normalizeRadians(Math.atan2(
                sinDeg(raa) * cosDeg(nutationData.eps) - tanDeg(moonDeclination) * sinDeg(nutationData.eps),
                cosDeg(raa))) * (180.0 / Math.PI);
        // SHA is 360 minus RA, with no further normalization.
        moonData.sha = 360 - moonData.rightAscension;
        moonData.declination.setDecimalDegrees((180.0 / Math.PI) *
                Math.asin(sinDeg(moonDeclination) * cosDeg(nutationData.eps) + cosDeg(moonDeclination) *
                        sinDeg(nutationData.eps) * sinDeg(raa)));
        // GHA follows the same rule as the Sun and planets: true GHA of Aries minus RA,
        // normalized.
        moonData.gha = normalizeDegrees(ariesData.trueGha - moonData.rightAscension);
        // arc seconds
        moonData.horizontalParallax = Math.asin(6378.14 / moonDistance) * 206264.80624709636;
        moonData.semiDiameter = Math.asin(1738.0 / moonDistance) * 206264.80624709636;
        // Angular separation of Moon and Sun in degrees, from the spherical law of cosines on
        // their declinations and RA difference.
        moonData.sunDistance = 180.0 / Math.PI * Math.acos(sinDeg(moonData.declination.getValue()) * sinDeg(sunData.declination.getValue()) +
                (cosDeg(moonData.declination.getValue()) * cosDeg(sunData.declination.getValue()) * cosDeg(
                        moonData.rightAscension - sunData.rightAscension)));


        // Difference between the Moon's apparent longitude and the Sun's apparent ecliptic
        // longitude, in degrees and not normalized.
        double phaseAngle = raa - sunData.eclipticLongitude;
        // Percentage lit, rounded to a whole number. Example: phaseAngle 90 gives 100·(1-0)/2 =
        // 50, and phaseAngle 180 gives 100.
        moonData.illumination = round(100 * (1 - cosDeg(phaseAngle)) / 2, 0);
        double PHI = normalizeDegrees(phaseAngle);
        // The Moon counts as waxing when the normalized angle lies strictly between 0 and 180.
        // Example: 90 gives waxing and 270 gives waning.
        boolean increasing = PHI > 0 && PHI < 180;

        double illum = moonData.illumination;
        // Phase bands by rounded illumination: below 5 is new, below 44 crescent, below 56
        // quarter, below 95 gibbous, and otherwise full. Example: 50 at 90° gives FIRST_QUARTER,
        // and at 270° gives LAST_QUARTER.
        if (illum < 5) {
            moonData.moonPhase = MoonPhase.NEW_MOON;
        } else if (illum < 44) {
            moonData.moonPhase = increasing ? MoonPhase.WAXING_CRESCENT : MoonPhase.WANING_CRESCENT;
        } else if (illum < 56) {
            moonData.moonPhase = increasing ? MoonPhase.FIRST_QUARTER : MoonPhase.LAST_QUARTER;
        } else if (illum < 95) {
            moonData.moonPhase = increasing ? MoonPhase.WAXING_GIBBOUS : MoonPhase.WANING_GIBBOUS;
        } else {
            moonData.moonPhase = MoonPhase.FULL_MOON;
        }

        return moonData;
    }

    /**
     * Creates the 106-row nutation table on the first call. calcNutation calls this before it
     * reads the field.
     */
    public NutationTerms getNutationTerms() {
        if (nutationTerms == null) {
            nutationTerms = new NutationTerms();
        }
        return nutationTerms;
    }

    /**
     * The match is exact and case-sensitive against four names. Any other name, including "Moon",
     * "Sun" or a star name, returns null.
     */
    public PlanetData getPlanetPosition(String planetName, int year, int month, int day, int hour, int minutes, int seconds) {
        if (planetName.equals("Venus")) {
            return getVenusPosition(year, month, day, hour, minutes, seconds);
        } else if (planetName.equals("Mars")) {
            return getMarsPosition(year, month, day, hour, minutes, seconds);
        } else if (planetName.equals("Jupiter")) {
            return getJupiterPosition(year, month, day, hour, minutes, seconds);
        } else if (planetName.equals("Saturn")) {
            return getSaturnPosition(year, month, day, hour, minutes, seconds);
        }

        return null;
    }

    /**
     * Builds a fresh SaturnData and fills it through computePlanetPosition with the Saturn series
     * and the constant 82.73. That also runs the ring-tilt branch for the magnitude.
     */
    public PlanetData calcSaturn(JulianData julianData, NutationData nutationData, AriesData ariesData, Coordinates coordinatesEarth, SunData sunData) {
        PlanetData planetData = new SaturnData();
        computePlanetPosition(julianData, nutationData, ariesData, coordinatesEarth, sunData, getSaturn(), 82.73, planetData);
        return planetData;
    }

    /**
     * Same chain as the other planets. The cast matches the SaturnData that calcSaturn creates.
     */
    public SaturnData getSaturnPosition(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        Coordinates coordinatesE = calcEarthOrbit(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        return (SaturnData) calcSaturn(julianData, nutationData, ariesData, coordinatesE, sunData);
    }

    /**
     * Here phi is the folded ring-angle difference from computePlanetPosition, in degrees, and B
     * is the ring latitude in degrees. The tilt enters once as -2.60·sin|B| and once as
     * +1.25·sin²B.
     */
    public double saturnMagnitude(double rho, double rho2, double phi, double B) {
        double sinB = Math.sin(Math.toRadians(B));
        return -8.88 + (5 * Math.log10(rho * rho2)) + 0.044 * Math.abs(phi) - 2.60 * Math.sin(Math.abs(Math.toRadians(B))) + 1.25 * sinB * sinB;
    }

    public SaturnTerms getSaturn() {
        if (saturn == null) {
            saturn = new SaturnTerms();
        }
        return saturn;
    }

    /**
     * Creates the catalog on the first call. Both star loops and calcStar get it through this
     * getter.
     */
    public StarCatalog getStars() {
        if (stars == null) {
            stars = new StarCatalog();
        }
        return stars;
    }

    /**
     * Computes the Moon because calcStar needs it for the lunar distance. It does not call
     * calcEarthOrbit, since calcStar computes the same eccentricity and perihelion itself. It
     * returns null for a name not in the catalog.
     */
    public AstroObservationData getStarPosition(int year, int month, int day, int hour, int minutes, int seconds, String starName) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        MoonData moonData = calcMoon(julianData, nutationData, ariesData, sunData);
        return calcStar(starName, julianData, nutationData, ariesData, sunData, moonData);
    }

    /**
     * Needs only nutation and Aries. calcSun reads the Earth series itself.
     */
    public SunData getSunPosition(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        return calcSun(julianData, nutationData, ariesData);
    }

    /**
     * Same time-field split as getMoonData: default time zone, Calendar months shifted from
     * 0-based, milliseconds dropped.
     */
    public SunData getSunData(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        AppLog.info(AstroCalculator.TAG + " getSunData" +
                " y = [" + year + "]" +
                ", m = [" + month + "]" +
                ", d = [" + day + "]" +
                ", h = [" + hour + "]" +
                ", mm = [" + minutes + "]" +
                ", s = [" + seconds + "]");

        return getSunPosition(year, month, day, hour, minutes, seconds);
    }

    /**
     * Derives the Sun's apparent place from Earth's heliocentric series. It fills meanLongitude
     * and eclipticLongitude, which the planet, star and Moon code read later, along with RA, SHA,
     * declination, GHA, size, parallax and equation of time.
     */
    public SunData calcSun(JulianData julianData, NutationData nutationData, AriesData ariesData) {
        SunData sunData = new SunData();

        // Compute the mean and true longitude and latitude and equation of time
        getEarth();
        // Adding 180 to Earth's heliocentric longitude gives the Sun's geocentric longitude in
        // degrees. The latitude is negated the same way two lines below.
        double sunLongitude = earth.mapThird(julianData.tau) + 180.0;
        // This lightly shifted longitude is the meanLongitude that the aberration terms for
        // planets and stars later read.
        sunData.meanLongitude = normalizeDegrees(sunLongitude - 2.5e-5);
        double sunLatitude = normalizeDegrees(-earth.mapSecond(julianData.tau));

        // The FK5-corrected longitude is used only in the small latitude correction on the next
        // line. The apparent longitude is built from meanLongitude instead.
        sunLongitude = normalizeDegrees(sunLongitude - julianData.ephemerisCenturies * 1.397 - julianData.ephemerisCenturiesSquared * 0.00031);

        double DEB = sunLatitude + (cosDeg(sunLongitude) - sinDeg(sunLongitude)) * 1.1e-05;  // true latitude
        double radius1 = earth.mapFirst(julianData.tau);
        // Apparent longitude: meanLongitude plus nutation, minus a term that shrinks with Earth's
        // radius vector, normalized into the degree circle.
        sunData.eclipticLongitude = normalizeDegrees(sunData.meanLongitude + nutationData.deltaPsi - 0.005691611 / radius1); // apparent longitude
        // Ecliptic to equatorial conversion using the corrected latitude DEB and the true
        // obliquity.
        sunData.rightAscension = normalizeRadians(Math.atan2(
                sinDeg(sunData.eclipticLongitude) * cosDeg(nutationData.eps) - tanDeg(DEB) * sinDeg(nutationData.eps),
                cosDeg(sunData.eclipticLongitude))) * (180.0 / Math.PI);
        sunData.sha = 360 - sunData.rightAscension;
        sunData.declination.setDecimalDegrees((180.0 / Math.PI) *
                Math.asin(sinDeg(DEB) * cosDeg(nutationData.eps) + cosDeg(DEB) * sinDeg(nutationData.eps) *
                        sinDeg(sunData.eclipticLongitude)));
        // Sun GHA is the true GHA of Aries minus the Sun's RA.
        sunData.gha = normalizeDegrees(ariesData.trueGha - sunData.rightAscension);
        // Arc seconds, which shrink with Earth's radius vector. Callers divide by 60 to get arc
        // minutes.
        sunData.semiDiameter = 959.63 / radius1; // arc seconds
        sunData.horizontalParallax = 8.794 / radius1;
        // Equation of time in minutes, from the Sun's GHA (4 minutes per degree) against the clock
        // fraction of the day. Example: GHA 0 at dayFraction 0.5 gives 0+720-720 = 0.
        sunData.equationOfTime = (4 * sunData.gha + 720 - julianData.dayFraction * 1440.0);

        // Folds the wrap-around at GHA 360 back near zero. Example: GHA 359.5 at noon gives 1438,
        // which minus 1440 is -2 minutes.
        if (sunData.equationOfTime > 20) {
            sunData.equationOfTime -= 24 * 60;
        }
        if (sunData.equationOfTime < -20) {
            sunData.equationOfTime += 24 * 60;
        }
        return sunData;
    }


    /**
     * Sorts a name into a body type by exact, case-sensitive match. The empty string gives NONE,
     * and any other name not listed gives STAR, even if it is missing from the catalog. A null
     * name throws NullPointerException at the first equals.
     */
    public CelestialBody getBodyType(String bodyName) {
        if (bodyName.equals("Venus") || bodyName.equals("Mars") || bodyName.equals("Jupiter") || bodyName.equals("Saturn")) {
            return CelestialBody.PLANET;
        } else if (bodyName.equals("")) {
            return CelestialBody.NONE;
        } else if (bodyName.equals("Sun")) {
            return CelestialBody.SUN;
        } else if (bodyName.equals("Moon")) {
            return CelestialBody.MOON;
        } else {
            return CelestialBody.STAR;
        }
    }


    /**
     * Builds a fresh VenusData and fills it through computePlanetPosition with the Venus series
     * and the constant 8.41.
     */
    public PlanetData calcVenus(JulianData julianData, NutationData nutationData, AriesData ariesData, Coordinates coordinatesEarth, SunData sunData) {
        PlanetData planetData = new VenusData();
        computePlanetPosition(julianData, nutationData, ariesData, coordinatesEarth, sunData, getVenus(), 8.41, planetData);
        return planetData;
    }

    /**
     * Same chain as the other planets. The cast matches the VenusData that calcVenus creates.
     */
    public VenusData getVenusPosition(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        Coordinates coordinatesE = calcEarthOrbit(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        return (VenusData) calcVenus(julianData, nutationData, ariesData, coordinatesE, sunData);
    }


    /**
     * Venus adds a cubic in the phase angle to the distance term. Example: phi=0 leaves
     * -4.4+5·log10(r·Δ).
     */
    double venusMagnitude(double rho, double rho2, double phi) {
        double phi2 = phi * phi;
        return -4.4 + (5 * Math.log10(rho * rho2)) + (0.0009 * phi) + phi2 * 0.000239 - phi2 * phi * 0.00000065;
    }

    public VenusTerms getVenus() {
        if (venus == null) {
            venus = new VenusTerms();
        }
        return venus;
    }

    /**
     * Splits the instant into calendar fields with the default time zone and logs them. The
     * filtering is done by collectVisibleBodies.
     */
    public List getVisibleBodies(long timeInMillis, Coordinate coordinate, double minAltitude, double maxAltitude) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        AppLog.info(AstroCalculator.TAG + " getVisibleCelestialBodiesList" +
                " y = [" + year + "]" +
                ", m = [" + month + "]" +
                ", d = [" + day + "]" +
                ", h = [" + hour + "]" +
                ", mm = [" + minutes + "]" +
                ", s = [" + seconds + "]" + " minAltitude = " + minAltitude + " maxAltitude = " + maxAltitude);

        return collectVisibleBodies(coordinate, year, month, day, hour, minutes, seconds, minAltitude, maxAltitude);
    }


    /**
     * Builds the sight-candidate list in a fixed order: Sun, then Jupiter, Mars, Saturn and Venus,
     * then catalog stars. The altitude window applies to planets and stars but not to the Sun.
     */
    protected List collectVisibleBodies(Coordinate coordinate, int year, int month, int day, int hour, int minutes, int seconds, double minAltitude, double maxAltitude) {
        AppLog.info(AstroCalculator.TAG + " getVisibleCelestialBodiesList" + " " + day + "-" + month + "-" + year + " " + hour + ":" + minutes + ":" + seconds + " minAltitude " + minAltitude + " maxAltitude " + maxAltitude);

        List list = new ArrayList();
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        // The Moon is computed only to give each star its lunar distance. The Moon itself is not
        // added to this list.
        MoonData moonData = calcMoon(julianData, nutationData, ariesData, sunData);
        double longitude = coordinate.getLongitude();
        double lha = getLocalHourAngle(sunData.gha, longitude);

        AppLog.verbose(AstroCalculator.TAG + " getVisibleCelestialBodiesList almanacSunData.lha " + lha);

        Altitude sunAltitude = calcAltitude(coordinate, sunData.declination.getValue(), lha);
        AppLog.verbose(AstroCalculator.TAG + " getVisibleCelestialBodiesList sunAltitude " + sunAltitude);
        // The Sun is kept whenever its computed altitude is -6 degrees or higher, whatever
        // minAltitude and maxAltitude are.
        if (sunAltitude.getValue() >= -6) {
            addSunToList(coordinate, list, sunData, lha, sunAltitude);
        }

        // Earth eccentricity and perihelion, computed once and shared by all four planet calls for
        // aberration.
        Coordinates coordinatesE = calcEarthOrbit(julianData);

        PlanetData jupiterData = calcJupiter(julianData, nutationData, ariesData, coordinatesE, sunData);
        addPlanetIfVisible(coordinate, list, jupiterData, "Jupiter", minAltitude, maxAltitude);

        PlanetData marsData = calcMars(julianData, nutationData, ariesData, coordinatesE, sunData);
        addPlanetIfVisible(coordinate, list, marsData, "Mars", minAltitude, maxAltitude);

        PlanetData saturnData = calcSaturn(julianData, nutationData, ariesData, coordinatesE, sunData);
        addPlanetIfVisible(coordinate, list, saturnData, "Saturn", minAltitude, maxAltitude);

        PlanetData venusData = calcVenus(julianData, nutationData, ariesData, coordinatesE, sunData);
        addPlanetIfVisible(coordinate, list, venusData, "Venus", minAltitude, maxAltitude);

        // Stars come out in the iteration order of starsByName's key set. A name that calcStar
        // cannot resolve is skipped.
        StarCatalog starCatalog = getStars();
        for (Object entry : starCatalog.starsByName.keySet()) {
            String starName = (String) entry;
            AstroObservationData starData = calcStar(starName, julianData, nutationData, ariesData, sunData, moonData);
            if (starData == null)
                continue;
            ObservationData celestialBody = createStarBody(coordinate, starData, starName);
            // Stars outside the window are dropped, and a star exactly on minAltitude or
            // maxAltitude is kept.
            if (celestialBody.computedAltitude.getValue() < minAltitude || celestialBody.computedAltitude.getValue() > maxAltitude) {
                continue;
            }

            list.add(celestialBody);
        }

        return list;
    }

    /**
     * Computes Earth's orbital perihelion longitude in radians (first) and eccentricity (second)
     * from ephemeris centuries. The polynomials match finalL and final_result in calcStar.
     */
    public Coordinates calcEarthOrbit(JulianData julianData) {
        Coordinates coordinatesEarth = new Coordinates();
        double T = julianData.ephemerisCenturies;
        double T2 = julianData.ephemerisCenturiesSquared;
        coordinatesEarth.first = (102.93735 + 1.71953 * T + 0.00046 * T2) * 0.017453292519943295;
        coordinatesEarth.second = 0.016708617 - 0.000042037 * T - 0.0000001236 * T2;
        return coordinatesEarth;
    }

    /**
     * The mean GHA of Aries uses the UT Julian day and UT centuries, not ephemeris time. At
     * exactly JD 2451545.0 the mean GHA is 280.46061837 degrees.
     */
    public AriesData calcSolarParams(JulianData julianData, NutationData nutationData) {
        AriesData ariesData = new AriesData();
        // mean Greenwich hour angle of Aries
        ariesData.meanGha = normalizeDegrees(280.46061837 + 360.98564736629 * (julianData.julianDay - 2451545L) +
                0.000387933 * julianData.centuriesSquared - julianData.centuriesCubed / 38710000.0);
        // correct to the apparent GHA
        ariesData.trueGha = normalizeDegrees(ariesData.meanGha + nutationData.deltaPsi * cosDeg(nutationData.eps));
        // equation of the equinoxes in seconds of time
        ariesData.equationOfTheEquinoxes = 240.0 * nutationData.deltaPsi * cosDeg(nutationData.eps);
        return ariesData;
    }

    /**
     * Checks the date, then fills JulianData with the day fraction, the UT Julian day, deltaT, UT
     * and ephemeris century powers, and tau. Every later stage reads these fields. An invalid date
     * or time throws through throwError before anything is computed.
     */
    public JulianData toJulianDate(int year, int month, int day, int hour, int min, int sec) {
        String string = day + "-" + month + "-" + year + " " + hour + ":" + min + ":" + sec;
        AppLog.verbose(AstroCalculator.TAG + " calculateJulianDate " + string);
        JulianData julianData = new JulianData();
        // Tests for data out of boundary
        if (month < 1 || month > 12) {
            throwError("Month [" + string + "] out of range! Restart calculation.");
        }

        if (day < 1 || day > 31) {
            throwError("Day [" + string + "] out of range! Restart calculation.");
        }

        // Gregorian leap rule in three passes. A multiple of 4 sets 1, a multiple of 100 resets to
        // 0, and a multiple of 400 sets 1 again. Example: 1900 ends at 0 and 2000 at 1. Other
        // years keep the value JulianData starts with.
        if ((double) year / 4.0 - Math.floor((double) year / 4.0) == 0) {
            julianData.year = 1;
        }

        if ((double) year / 100.0 - Math.floor((double) year / 100.0) == 0) {
            julianData.year = 0;
        }

        if ((double) year / 400.0 - Math.floor((double) year / 400.0) == 0) {
            julianData.year = 1;
        }

        // February is capped at 28 when the flag is 0 and at 29 when it is 1. The next four tests
        // cap April, June, September and November at 30.
        if (month == 2 && day > 28 && julianData.year == 0) {
            throwError("February [" + string + "] has only 28 days! Restart calculation.");
        }


        if (month == 2 && day > 29 && julianData.year == 1) {
            throwError("February [" + string + "] has only 29 days in a leap year! Restart calculation.");
        }

        if (month == 4 && day > 30) {
            throwError("April [" + string + "] has only 30 days! Restart calculation.");
        }

        if (month == 6 && day > 30) {
            throwError("June [" + string + "] has only 30 days! Restart calculation.");
        }

        if (month == 9 && day > 30) {
            throwError("September [" + string + "] has only 30 days! Restart calculation.");
        }

        if (month == 11 && day > 30) {
            throwError("November [" + string + "] has only 30 days! Restart calculation.");
        }

        // Clock time as a fraction of a day. Example: 18:30:00 is 18.5/24, about 0.7708. 24:00:00
        // gives exactly 1.0, which passes the range test.
        double time = (double) hour + (double) min / 60.0 + (double) sec / 3600.0;
        time = time / 24.0;
        julianData.dayFraction = time;

        if (julianData.dayFraction < 0.0 || julianData.dayFraction > 1.0) {
            throwError("Time [" + string + "] out of range! Restart calculation.");
        }

        // January and February become months 13 and 14 of the previous year, which the julianDay
        // formula requires. The changed values are used only from here on.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }

        julianData.julianDay0h = julianDay(year, month, day);
        julianData.julianDay = julianData.julianDay0h + julianData.dayFraction;
        // deltaT is in seconds, hence the division by 86400 when JDE is formed below.
        julianData.deltaT = deltaT.deltaT(julianData.julianDay);

        // UT centuries since JD 2451545. Only calcSolarParams reads these fields.
        julianData.centuriesSinceJ2000 = (julianData.julianDay - 2451545L) / 36525.0;
        julianData.centuriesSquared = julianData.centuriesSinceJ2000 * julianData.centuriesSinceJ2000;
        julianData.centuriesCubed = julianData.centuriesSinceJ2000 * julianData.centuriesSquared;

        // Ephemeris Dynamical Time (JDE):
        julianData.julianDayEphemeris = julianData.julianDay + (julianData.deltaT / 86400.0);
        // Ephemeris centuries, read by the nutation, Sun, Moon, star and Earth-orbit stages.
        julianData.ephemerisCenturies = (julianData.julianDayEphemeris - 2451545L) / 36525.0;
        julianData.ephemerisCenturiesSquared = julianData.ephemerisCenturies * julianData.ephemerisCenturies;
        julianData.ephemerisCenturiesCubed = julianData.ephemerisCenturies * julianData.ephemerisCenturiesSquared;
        julianData.ephemerisCenturiesFourth = julianData.ephemerisCenturies * julianData.ephemerisCenturiesCubed;
        // Ephemeris centuries divided by 10, which equals (JDE-2451545)/365250. That is the time
        // argument the Earth and planet series take, the same units as dt in
        // computePlanetPosition.
        julianData.tau = julianData.ephemerisCenturies * 0.1;

        return julianData;
    }

    /**
     * Sums the 106-term nutation series into deltaPsi and deltaEps in degrees. It adds the mean
     * obliquity polynomial to get the true obliquity eps, which every later coordinate conversion
     * uses.
     */
    public NutationData calcNutation(JulianData julianData) {
        double T = julianData.ephemerisCenturies;
        // Each large rate is split into a whole multiple of 360 inside normalizeDegrees plus a
        // remainder outside it. For example 477000 = 360·1325, which keeps the summed argument
        // small.
        double Ms = 198.867398056 * T + 134.962981389 + normalizeDegrees(T * 477000.0) + T * T * 0.008697222222 + T * T * T / 56250.0;
        double M = 359.05034 * T + 357.527723333 + normalizeDegrees(T * 35640.0) - T * T * 0.0001602777778 - T * T * T / 300000.0;
        double F = 82.017538055 * T + 93.271910277 + normalizeDegrees(T * 483120.0) - T * T * 0.0036825 + T * T * T / 327272.7273;
        double D = 307.11148 * T + 297.850363055 + normalizeDegrees(T * 444960.0) - T * T * 0.001914166667 + T * T * T / 189473.6842;
        double Oms = 125.044522222 - 134.136260833 * T - normalizeDegrees(T * 1800.0) + T * T * 0.002070833333 + T * T * T / 450000.0;
        // Called for its side effect, because the loop reads the nutationTerms field directly.
        getNutationTerms();
        double deltaPsi = 0, deltaEps = 0;
        // Each term's amplitude grows linearly with T. The argument combines D, M, Ms, F and Oms
        // through the row's multipliers, and the table must have at least 106 rows.
        for (int i = 0; i < 106; i++) {
            double tc1 = nutationTerms.terms[i].multiplierD * D + nutationTerms.terms[i].multiplierL * M +
                    nutationTerms.terms[i].multiplierLPrime * Ms + nutationTerms.terms[i].multiplierF * F + nutationTerms.terms[i].multiplierOmega * Oms;
            double sindpsi = (nutationTerms.terms[i].longitudeBase + T * nutationTerms.terms[i].longitudeRate) * sinDeg(tc1);
            deltaPsi = deltaPsi + sindpsi;
            double coseps = (nutationTerms.terms[i].obliquityBase + T * nutationTerms.terms[i].obliquityRate) * cosDeg(tc1);
            deltaEps = deltaEps + coseps;
        }

        NutationData nutationData = new NutationData();
        // Division by 36,000,000, which is 3600·10000, turns the raw sums into degrees.
        nutationData.deltaPsi = deltaPsi / 36000000.0;
        nutationData.deltaEps = deltaEps / 36000000.0;
        // Mean obliquity in degrees from a polynomial in arc seconds. At T=0 it is 84381.448/3600,
        // about 23.4392911, the same fixed value calcStar uses for J2000.
        nutationData.eps0 = (84381.448 - T * 46.8150 - T * T * 0.00059 + T * T * T * 0.001813) / 3600.0;
        nutationData.eps = nutationData.eps0 + nutationData.deltaEps;
        return nutationData;
    }

    /**
     * Computes a catalog star's apparent place and its lunar distance. The J2000 catalog position
     * is moved by proper motion, turned into ecliptic coordinates, precessed, and corrected for
     * parallax, nutation and aberration before the return to equatorial with the true obliquity.
     * It returns null when findStar has no entry.
     */
    public AstroObservationData calcStar(String starName, JulianData julianData, NutationData nutationData,
                                         AriesData ariesData, SunData sunData, MoonData moonData) {
        AstroObservationData starData = new AstroObservationData();
        StarCatalog starCatalog = getStars();
        StarEntry starEntry = starCatalog.findStar(starName);
        if (starEntry == null) {
            AppLog.warn(AstroCalculator.TAG + " calculateStarData star <" + starName + "> null data");
            return null;
        }

        starData.magnitude = starEntry.magnitude;
        // Catalog RA is multiplied by 15 into degrees, so it is held in hours. The RA proper
        // motion gets the same factor of 15 plus /3600.
        double alphas = 15.0 * starEntry.rightAscension;            // right ascension of star
        double deltas = starEntry.declination;         // declination of star
        double miuas15d = 15.0 * starEntry.properMotionRa / 3600.0;     // proper motion in right ascension in degrees
        double miuad = starEntry.properMotionDec / 3600.0;       // proper motion in declination in degrees
        double piaas = starEntry.parallax / 3600.0;            // parallax in degrees
        // Proper motion is scaled by ephemeris centuries, so the catalog rates are per century.
        double uas = miuas15d * julianData.ephemerisCenturies;
        double das = miuad * julianData.ephemerisCenturies;// corrections due to proper motion since J2000
        alphas = alphas + uas;
        deltas = deltas + das;
        // ecliptic coordinates
        double alpha = Math.atan2(sinDeg(alphas) * cosDeg(23.439291111) + tanDeg(deltas) * sinDeg(23.439291111), cosDeg(alphas));
        double delta = Math.asin(sinDeg(deltas) * cosDeg(23.439291111) - cosDeg(deltas) * sinDeg(23.439291111) * sinDeg(alphas));

        // precession in ecliptic coordinates
        double eta = (47.0029 * julianData.ephemerisCenturies - 0.03302 * julianData.ephemerisCenturiesSquared + 6e-05 * julianData.ephemerisCenturiesCubed) * 0.017453292519943295 / 3600.0;
        double bigPi = (174.876384 - (869.8089 * julianData.ephemerisCenturies + 0.03536 * julianData.ephemerisCenturiesSquared) / 3600.0) * 0.017453292519943295;
        double cosEtaCosDelta = Math.cos(eta) * Math.cos(delta);
        double piMinusAlpha = bigPi - alpha;
        double A = cosEtaCosDelta * Math.sin(piMinusAlpha) - Math.sin(eta) * Math.sin(delta);
        double B = Math.cos(delta) * Math.cos(piMinusAlpha);
        double C = Math.cos(eta) * Math.sin(delta) + Math.sin(eta) * Math.cos(delta) * Math.sin(piMinusAlpha);
        // Precessed longitude adds the general precession polynomial and bigPi, less the atan2 of
        // the rotated components. Latitude is the asin of C.
        double lambda = (julianData.ephemerisCenturies * 5029.0966 + julianData.ephemerisCenturiesSquared * 1.11113 - julianData.ephemerisCenturiesCubed * 6e-07) * 0.017453292519943295 / 3600.0 + bigPi - Math.atan2(A, B);
        double beta = Math.asin(C);

        // parallax correction
        double dLambda = piaas * 0.017453292519943295 * Math.sin(sunData.meanLongitude * 0.017453292519943295 - lambda) / Math.cos(beta);
        beta = beta + -0.017453292519943295 * piaas * Math.sin(beta) * Math.cos(sunData.meanLongitude * 0.017453292519943295 - lambda);
        lambda = lambda + dLambda + nutationData.deltaPsi * 0.017453292519943295;

        // eccentricity and perihelion of the earth's orbit
        double final_result = 0.016708617 - 0.000042037 * julianData.ephemerisCenturies - 0.0000001236 * julianData.ephemerisCenturiesSquared;
        double finalL = (102.93735 + 1.71953 * julianData.ephemerisCenturies + 0.00046 * julianData.ephemerisCenturiesSquared);
        finalL = (finalL * 0.017453292519943295) - lambda;

        // aberration
        double dalpha2 = (final_result * 9.936508497454117e-05 * Math.cos(finalL) - Math.cos(sunData.meanLongitude * 0.017453292519943295 - lambda) * 9.936508497454117e-05) / Math.cos(beta);
        double ddelta2 = Math.sin(beta) * -9.936508497454117e-05 * (Math.sin(sunData.meanLongitude * 0.017453292519943295 - lambda) - final_result * Math.sin(finalL));

        lambda += dalpha2;
        beta += ddelta2;

        // final results
        double ra = Math.atan2(Math.sin(lambda) * cosDeg(nutationData.eps) - Math.tan(beta) * sinDeg(nutationData.eps), Math.cos(lambda));
        double dec = Math.asin(Math.sin(beta) * cosDeg(nutationData.eps) + Math.cos(beta) * sinDeg(nutationData.eps) * Math.sin(lambda));

        // Angular separation between star and Moon in degrees, by the spherical law of cosines.
        // The Moon's RA and declination are in degrees.
        double sinTerm = sinDeg(moonData.declination.getValue()) * Math.sin(dec);
        double cosTerm = cosDeg(moonData.declination.getValue()) * Math.cos(dec);
        double moonRightAscension = moonData.rightAscension;
        double raDegrees = ra / 0.017453292519943295;
        starData.lunarDistance = Math.acos(sinTerm + cosTerm * cosDeg(moonRightAscension - raDegrees)) / 0.017453292519943295;
        // GHA is the true GHA of Aries minus RA, and SHA is 360 minus RA, both normalized. RA and
        // declination are stored in degrees.
        starData.gha = normalizeDegrees(ariesData.trueGha - raDegrees);
        starData.rightAscension = raDegrees;
        starData.sha = normalizeDegrees(360 - raDegrees);
        starData.declination = dec / 0.017453292519943295;

        return starData;
    }


    /**
     * Same time split as the other millisecond entry points, followed by collectAltitudeAzimuth.
     */
    public List getAltitudeAzimuthBodies(long timeInMillis, Coordinate coordinate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        AppLog.info(AstroCalculator.TAG + " getAltitudeAzimuthBodiesList" +
                " y = [" + year + "]" +
                ", m = [" + month + "]" +
                ", d = [" + day + "]" +
                ", h = [" + hour + "]" +
                ", mm = [" + minutes + "]" +
                ", s = [" + seconds + "] ");

        return collectAltitudeAzimuth(coordinate, year, month, day, hour, minutes, seconds);
    }

    /**
     * Lists altitude and azimuth for the Sun, Moon, Jupiter, Mars, Saturn, Venus and every star
     * calcStar resolves, with no altitude filter. Each row is a TranslatedName rather than a full
     * observation record.
     */
    protected List collectAltitudeAzimuth(Coordinate coordinate, int year, int month, int day, int hour, int minutes, int seconds) {
        AppLog.info(AstroCalculator.TAG + " getAltitudeAzimuthBodiesList" + " " + day + "-" + month + "-" + year + " " + hour + ":" + minutes + ":" + seconds);

        List items = new ArrayList();
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        AriesData ariesData = calcSolarParams(julianData, nutationData);
        SunData sunData = calcSun(julianData, nutationData, ariesData);
        MoonData moonData = calcMoon(julianData, nutationData, ariesData, sunData);
        double longitude = coordinate.getLongitude();
        double sunLha = getLocalHourAngle(sunData.gha, longitude);
        Altitude altitude = calcAltitude(coordinate, sunData.declination.getValue(), sunLha);

        AppLog.verbose(AstroCalculator.TAG + " getAltitudeAzimuthBodiesList sunAltitude " + altitude);
        // For the Sun and Moon the azimuth input is the LHA value itself through SexagesimalAngle.
        // The planet and star builders pass the polar angle instead.
        TranslatedName almanacMainItem = new TranslatedName("Sun", altitude.getValue(), computeAzimuth(SexagesimalAngle.fromDegrees(sunLha).getValue(), sunData.declination.getValue(), coordinate.getLatitude() + 1e-5));
        items.add(almanacMainItem);
        double lha = getLocalHourAngle(moonData.gha, longitude);
        Altitude moonAltitude = calcAltitude(coordinate, moonData.declination.getValue(), lha);
        almanacMainItem = new TranslatedName("Moon", moonAltitude.getValue(), computeAzimuth(SexagesimalAngle.fromDegrees(lha).getValue(), moonData.declination.getValue(), coordinate.getLatitude() + 1e-5));
        items.add(almanacMainItem);

        // Earth-orbit values computed once and shared by the four planet calls below.
        Coordinates coordinatesE = calcEarthOrbit(julianData);

        PlanetData jupiterData = calcJupiter(julianData, nutationData, ariesData, coordinatesE, sunData);
        addAzimuthBody(coordinate, items, longitude, "Jupiter", jupiterData);

        PlanetData marsData = calcMars(julianData, nutationData, ariesData, coordinatesE, sunData);
        addAzimuthBody(coordinate, items, longitude, "Mars", marsData);

        PlanetData saturnData = calcSaturn(julianData, nutationData, ariesData, coordinatesE, sunData);
        addAzimuthBody(coordinate, items, longitude, "Saturn", saturnData);

        PlanetData venusData = calcVenus(julianData, nutationData, ariesData, coordinatesE, sunData);
        addAzimuthBody(coordinate, items, longitude, "Venus", venusData);

        StarCatalog starCatalog = getStars();
        // Every resolvable catalog star is added, including those below the horizon.
        for (Object entry : starCatalog.starsByName.keySet()) {
            String starName = (String) entry;
            AppLog.verbose(AstroCalculator.TAG + " getAltitudeAzimuthBodiesList star " + starName);
            AstroObservationData starData = calcStar(starName, julianData, nutationData, ariesData, sunData, moonData);
            if (starData == null)
                continue;
            ObservationData celestialBody = createStarBody(coordinate, starData, starName);
            if (celestialBody == null) {
                continue;
            }

            almanacMainItem = new TranslatedName(celestialBody.name, celestialBody.computedAltitude.getValue(), celestialBody.azimuth);
            items.add(almanacMainItem);
        }

        return items;
    }

    /**
     * Gives the Aries data (mean and true GHA, equation of the equinoxes) for an instant, without
     * the Sun or other bodies.
     */
    public AriesData getSolarParams(int year, int month, int day, int hour, int minutes, int seconds) {
        JulianData julianData = toJulianDate(year, month, day, hour, minutes, seconds);
        NutationData nutationData = calcNutation(julianData);
        return calcSolarParams(julianData, nutationData);
    }

    /**
     * Hands the work to ShipPositionCalculator.calculateAzimuth with angles in degrees.
     */
    public double computeAzimuth(double lha, double declination, double latitude) {
        return getCalculator().calculateAzimuth(lha, declination, latitude);
    }

    /**
     * Builds one CelestialBodyData for a named body at an instant, sorted by getBodyType. It
     * returns null for an empty name (type NONE) or a star name missing from the catalog.
     */
    public CelestialBodyData getCelestialBodyData(String starName, long timeInMillis, Coordinate coordinate) {
        CelestialBodyData result = null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        CelestialBody bodyType = getBodyType(starName);
        AppLog.info(AstroCalculator.TAG + " getCelestialBodyData [" + starName + "] " + day + "-" + month + "-" + year + " " + hour + ":" + minutes + ":" + seconds + " coordinate " + coordinate.formatCoordinates());
        // Star branch: the full chain including the Moon, then the same record builder as the star
        // lists.
        if (bodyType == CelestialBody.STAR) {
            AstroObservationData starData = getStarPosition(year, month, day, hour, minutes, seconds, starName);
            if (starData == null)
                return null;
            return createStarBody(coordinate, starData, starName);
        } else if (bodyType == CelestialBody.PLANET) {
            PlanetData planetData = getPlanetPosition(starName, year, month, day, hour, minutes, seconds);
            if (planetData == null) {
                return null;
            }

            double lha = getLocalHourAngle(planetData.gha, coordinate.getLongitude());
            Altitude altitude = calcAltitude(coordinate, planetData.declination.getValue(), lha);
            result = new CelestialBodyData(bodyType);
            result.name = starName;
            result.computedAltitude = altitude;
            result.referenceInput.altitude = altitude;
            result.insertInput.declination = planetData.declination;
            result.insertInput.localHourAngle = new SexagesimalAngle(lha);
            result.insertInput.polarAngle = new PolarAngle(result.insertInput.localHourAngle);
            result.azimuth = computeAzimuth(result.insertInput.polarAngle.getDegrees(), planetData.declination.getValue(), coordinate.getLatitude() + 1e-5);
            result.magnitude = planetData.magnitude;
            result.semiDiameter = planetData.semiDiameter / 60.0;
            result.offset = 0;

        } else if (bodyType == CelestialBody.MOON) {
            MoonData moonData = getMoonPosition(year, month, day, hour, minutes, seconds);
            if (moonData == null)
                return null;

            double lha = getLocalHourAngle(moonData.gha, coordinate.getLongitude());
            Altitude altitude = calcAltitude(coordinate, moonData.declination.getValue(), lha);
            result = new CelestialBodyData(CelestialBody.PLANET);
            result.name = starName;
            result.computedAltitude = altitude;
            result.referenceInput.altitude = altitude;
            result.insertInput.declination = moonData.declination;
            result.insertInput.localHourAngle = new SexagesimalAngle(lha);
            result.insertInput.polarAngle = new PolarAngle(result.insertInput.localHourAngle);
            result.azimuth = computeAzimuth(result.insertInput.polarAngle.getDegrees(), moonData.declination.getValue(), coordinate.getLatitude() + 1e-5);
            result.magnitude = -12.0;
            result.semiDiameter = moonData.semiDiameter / 60.0;
            result.offset = moonData.horizontalParallax;
        } else if (bodyType == CelestialBody.SUN) {
            SunData sunData = getSunPosition(year, month, day, hour, minutes, seconds);
            if (sunData == null)
                return null;

            double lha = getLocalHourAngle(sunData.gha, coordinate.getLongitude());
            Altitude altitude = calcAltitude(coordinate, sunData.declination.getValue(), lha);
            result = new CelestialBodyData(CelestialBody.PLANET);
            result.name = starName;
            result.computedAltitude = altitude;
            result.referenceInput.altitude = altitude;
            result.insertInput.declination = sunData.declination;
            result.insertInput.localHourAngle = new SexagesimalAngle(lha);
            result.insertInput.polarAngle = new PolarAngle(result.insertInput.localHourAngle);
            result.azimuth = computeAzimuth(result.insertInput.polarAngle.getDegrees(), sunData.declination.getValue(), coordinate.getLatitude() + 1e-5);
            result.magnitude = -26.0;
            result.semiDiameter = sunData.semiDiameter / 60.0;
            result.offset = sunData.horizontalParallax / 60.0;
            AppLog.verbose(AstroCalculator.TAG + " getCelestialBodyData [" + starName + "] semiDiameter " + result.semiDiameter);
        }

        return result;
    }

    /**
     * Creates the position calculator on first use, and calcAltitude and computeAzimuth both go
     * through here.
     */
    public ShipPositionCalculator getCalculator() {
        if (calculator == null) {
            calculator = new ShipPositionCalculator();
        }
        return calculator;
    }

    /**
     * Brings any angle into [0, 360), with negative remainders moved up. Example: -30 gives -30 %
     * 360 = -30, then 330.
     */
    private double normalizeDegrees2(double degrees) {
        double angle = degrees % 360;
        return (angle < 0) ? angle + 360 : angle;
    }

    /**
     * Adds the longitude to the GHA and wraps by at most one turn. Example: 350+20=370 gives 10,
     * and 10-30=-20 gives 340. Sums in (-360, 720] end up in [0, 360], and a sum of exactly 360 is
     * kept as 360.
     */
    public double getLocalHourAngle(double t, double longitude) {
        t += longitude;
        if (t > 360) {
            t -= 360;
        }

        if (t < 0) {
            t += 360;
        }

        return t;
    }
}
