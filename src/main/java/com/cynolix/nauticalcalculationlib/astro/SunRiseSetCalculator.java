/*
 * Computes sunrise, sunset and twilight clock times with a closed-form solar model, then asks
 * AstroCalculator for the sun's azimuth at the rise and set times. getTiming turns the date into
 * Julian centuries from J2000.0 at 0h. computeRiseSet derives the sun's mean longitude and
 * anomaly, obliquity, orbital eccentricity, equation of time and declination from that one
 * instant. It then converts the hour angle at each target depression into day fractions around
 * local solar noon. getTiming also sets the astroCal field, so computeSunAzimuth relies on
 * getTiming having run first.
 */
package com.cynolix.nauticalcalculationlib.astro;

import com.cynolix.nauticalcalculationlib.astro.data.SunData;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

public class SunRiseSetCalculator {
    /**
     * Set by getTiming and null before its first call.
     */
    private AstroCalculator astroCal;

    private double arccos(final double x) {
        return Math.acos(x);
    }

    private double arcsin(final double x) {
        return Math.asin(x);
    }

    private double cosine(final double x) {
        return Math.cos(x);
    }

    private double toDegrees(final double x) {
        return Math.toDegrees(x);
    }

    private double toRadians(final double x) {
        return Math.toRadians(x);
    }

    /**
     * Java's % keeps the sign of y, so a negative y gives a negative result.
     */
    private double modulo(final double y, final int x) {
        return y % x;
    }

    private double sine(final double x) {
        return Math.sin(x);
    }

    private double tangent(final double x) {
        return Math.tan(x);
    }

    /**
     * time is in Julian centuries, and the sun's position is evaluated once for the whole day.
     * Each event is noon minus the hour angle times 4 minutes per degree, over 1440 minutes: with
     * noon 0.5 and an hour angle of 90 degrees, rise is 0.25 (06:00) and set is 0.75 (18:00).
     */
    private RiseSetTimingData computeRiseSet(double latitude, double longitude, long timeoffset, double time) {
        RiseSetTimingData timingData = new RiseSetTimingData();

        final double geomMeanLongSun = this.sunMeanLongitude(time);
        final double geomMeanAnomSun = this.meanAnomaly(time);
        final double meanObliqEcliptic = this.meanObliquity(time);
        final double eccentEarthOrbit = this.eccentricity(time);
        final double obliqCorr = this.correctedObliquity(time, meanObliqEcliptic);
        final double varY = this.halfAngleTanSquared(obliqCorr);
        final double eqOfTime = this.equationOfTime(geomMeanLongSun, geomMeanAnomSun, eccentEarthOrbit, varY);
        double solarNoon = this.solarNoon(longitude, timeoffset, eqOfTime);
        final double sunEqOfCtr = this.equationOfCenter(time, geomMeanAnomSun);
        final double sunTrueLong = this.addAngles(geomMeanLongSun, sunEqOfCtr);
        final double sunAppLong = this.apparentLongitude(time, sunTrueLong);
        final double solarDec = this.computeSolarAngle(sunAppLong, obliqCorr);

        // 0.833 degrees below the horizon is the standard sunrise altitude, allowing for
        // refraction and the sun's semidiameter.
        double earthRefracOfficial = 0.833;
        double twilightHour;
        double hourAngleSunrise = this.computeHourAngle(latitude, solarDec, earthRefracOfficial); // in degrees

        // NaN means the sun never reaches this altitude on this date (polar day or night), so rise
        // and set stay null.
        if (!Double.isNaN(hourAngleSunrise)) {
            double hourAngleSunset = -hourAngleSunrise;

            // hourAngleSunset is negative, so subtracting its delta puts sunset after noon.
            double delta = hourAngleSunset * 4.0 / 1440.0;
            double sunsetTime = solarNoon - delta;
            // normalize to range 0 to 1
            sunsetTime = this.normalizeFraction(sunsetTime);
            delta = hourAngleSunrise * 4.0 / 1440.0;
            double sunriseTime = solarNoon - delta;
            // normalize to range 0 to 1
            sunriseTime = this.normalizeFraction(sunriseTime);

            timingData.setTime = new ClockTime(sunsetTime * 24.0);
            timingData.riseTime = new ClockTime(sunriseTime * 24.0);
        }

        // Each twilight is computed even when the sun stays below the horizon, as in a polar night
        // whose sun still reaches 6 or 12 degrees below it.
        twilightHour = 6.0;
        // At 6 degrees below the horizon, the evening value goes to setTwilightStart and the
        // morning value to riseTwilightEnd.
        hourAngleSunrise = this.computeHourAngle(latitude, solarDec, twilightHour); // in degrees

        if (!Double.isNaN(hourAngleSunrise)) {
            double hourAngleSunset = -hourAngleSunrise;

            double delta = hourAngleSunset * 4.0 / 1440.0;
            double sunsetTime = solarNoon - delta;
            // normalize to range 0 to 1
            sunsetTime = this.normalizeFraction(sunsetTime);
            delta = hourAngleSunrise * 4.0 / 1440.0;
            double sunriseTime = solarNoon - delta;
            // normalize to range 0 to 1
            sunriseTime = this.normalizeFraction(sunriseTime);

            timingData.setTwilightStart = new ClockTime(sunsetTime * 24.0);
            timingData.riseTwilightEnd = new ClockTime(sunriseTime * 24.0);
        }

        twilightHour = 12.0;
        // At 12 degrees below, the morning value becomes riseTwilightStart and the evening value
        // setTwilightEnd, which lie outside the 6-degree times.
        hourAngleSunrise = this.computeHourAngle(latitude, solarDec, twilightHour); // in degrees

        if (!Double.isNaN(hourAngleSunrise)) {
            double hourAngleSunset = -hourAngleSunrise;

            double delta = hourAngleSunset * 4.0 / 1440.0;
            double sunsetTime = solarNoon - delta;
            // normalize to range 0 to 1
            sunsetTime = this.normalizeFraction(sunsetTime);
            delta = hourAngleSunrise * 4.0 / 1440.0;
            double sunriseTime = solarNoon - delta;
            // normalize to range 0 to 1
            sunriseTime = this.normalizeFraction(sunriseTime);

            timingData.setTwilightEnd = new ClockTime(sunsetTime * 24.0);
            timingData.riseTwilightStart = new ClockTime(sunriseTime * 24.0);
        }

        return timingData;
    }

    /**
     * The result is in minutes of time: the bracketed sum is in radians, converted to degrees and
     * multiplied by 4 minutes per degree. varY is the tangent squared of half the obliquity.
     */
    private double equationOfTime(final double sunGeomMeanLong, final double geomMeanAnomSun, final double eccentEarthOrbit,
                                  final double varY) {

        return this.toDegrees(varY * this.sine(this.toRadians(sunGeomMeanLong) * 2.0) - 2.0 * eccentEarthOrbit
                * this.sine(this.toRadians(geomMeanAnomSun)) + 4.0 * eccentEarthOrbit * varY
                * this.sine(this.toRadians(geomMeanAnomSun)) * this.cosine(this.toRadians(sunGeomMeanLong) * 2.0)
                - 0.5 * varY * varY * this.sine(this.toRadians(sunGeomMeanLong) * 4.0) - 1.25 * eccentEarthOrbit
                * eccentEarthOrbit * this.sine(this.toRadians(geomMeanAnomSun) * 2.0))
                * 4.0;
    }

    private double sunMeanLongitude(final double time) {
        // Degrees, as a quadratic in Julian centuries from J2000.0, reduced by 360.
        final double L0 = this.modulo(280.46646 + time * (36000.76983 + 0.0003032 * time), 360);
        return L0;
    }

    private double computeSolarAngle(final double sunAppLong, final double obliqCorr) {

        // Declination is asin(sin ε · sin λ), with ε the corrected obliquity and λ the apparent
        // longitude, returned in degrees.
        return this.toDegrees(this.arcsin(this.sine(this.toRadians(obliqCorr)) * this.sine(this.toRadians(sunAppLong))));
    }

    /**
     * method is the sun's depression below the horizon in degrees, so 90 + method is the zenith
     * distance of that altitude. When the argument leaves [-1, 1], acos yields NaN, which callers
     * treat as no event.
     */
    private double computeHourAngle(final double latitude, final double solarDec, final double method) {

        final double HAarg = this.cosine(this.toRadians(90.0 + method))
                / (this.cosine(this.toRadians(latitude)) * this.cosine(this.toRadians(solarDec)))
                - this.tangent(this.toRadians(latitude)) * this.tangent(this.toRadians(solarDec));

        return this.toDegrees(this.arccos(HAarg));
    }

    /**
     * Julian Day at 0h of a Gregorian date, counting January and February as months 13 and 14 of
     * the previous year. For 2000-01-01, y becomes 1999 and m becomes 13, A = 19 and B = -13,
     * giving 2451544.5.
     */
    private double toJulianDay(int y, int m, int d) {
        if (m <= 2) {
            y -= 1;
            m += 12;
        }
        double A = Math.floor(y / 100);
        double B = 2 - A + Math.floor(A / 4.0);

        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + B - 1524.5;
    }

    private double correctedObliquity(final double time, final double meanObliqEcliptic) {
        // Adds the nutation term in Ω = 125.04 - 1934.136 T degrees, the longitude of the Moon's
        // ascending node.
        return meanObliqEcliptic + 0.00256 * this.cosine(this.toRadians(125.04 - 1934.136 * time));
    }

    private double apparentLongitude(final double time, final double sunTrueLong) {
        final double omega = 125.04 - 1934.136 * time;
        // Subtracts aberration (0.00569 degrees) and nutation in longitude to go from true to
        // apparent longitude.
        final double sunAppLong = sunTrueLong - 0.00569 - 0.00478 * this.sine(this.toRadians(omega));

        return sunAppLong;
    }

    private double equationOfCenter(final double time, final double geomMeanAnomSun) {
        // A three-term series in the mean anomaly, in degrees, that is added to the mean longitude
        // to give the true longitude.
        final double sunEqOfCtr = this.sine(this.toRadians(geomMeanAnomSun))
                * (1.914602 - time * (0.004817 + 0.000014 * time)) + this.sine(this.toRadians(2.0 * geomMeanAnomSun))
                * (0.019993 - 0.000101 * time) + this.sine(this.toRadians(3.0 * geomMeanAnomSun)) * 0.000289;

        return sunEqOfCtr;
    }

    private double addAngles(final double geomMeanLongSun, final double sunEqOfCtr) {
        final double sunTrueLong = geomMeanLongSun + sunEqOfCtr;
        return sunTrueLong;
    }

    /**
     * Wraps by at most one day, so it expects inputs in [-1, 2): -0.1 becomes 0.9 and 1.2 becomes
     * 0.2.
     */
    private double normalizeFraction(double fraction) {

        if (fraction < 0) {
            fraction++;
        }
        if (fraction >= 1) {
            fraction = fraction - 1;
        }
        return fraction;
    }

    /**
     * Counts Julian centuries of 36525 days from J2000.0 (JD 2451545.0); JD 2451544.5 gives about
     * -0.0000137.
     */
    private double toJulianCenturies(final double julianDay) {
        return (julianDay - 2451545.0) / 36525.0;
    }

    private double eccentricity(final double julianCenturies) {
        return 0.016708634 - julianCenturies * (0.000042037 + 0.0000001267 * julianCenturies);
    }

    private double meanObliquity(final double julianCenturies) {
        // Degrees: 23° 26' 21.448" minus a cubic in T, with the seconds and then the minutes
        // divided by 60.
        return 23 + (26 + (21.448 - julianCenturies * (46.815 + julianCenturies * (0.00059 - julianCenturies * 0.001813))) / 60)
                / 60;
    }

    private double halfAngleTanSquared(final double omega) {
        return this.tangent(this.toRadians(omega / 2.0)) * this.tangent(this.toRadians(omega / 2.0));
    }

    /**
     * Fraction of the day at which the sun crosses the meridian: 720 minutes, minus 4 minutes per
     * degree of longitude and the equation of time, plus the zone offset. East longitude 15 with
     * offset 1 and no equation of time gives (720 - 60 + 60) / 1440 = 0.5, which is noon.
     */
    private double solarNoon(final double longitude, final long timezone, final double eqTime) {
        return (720 - 4.0 * longitude - eqTime + timezone * 60) / 1440.0;
    }

    private double meanAnomaly(final double julianCenturies) {
        return 357.52911 + julianCenturies * (35999.05029 - 0.0001537 * julianCenturies);
    }

    /**
     * Converts the local date and time, with the offset, to epoch milliseconds, passing the month
     * zero-based. It takes the sun's GHA and declination, turns GHA into the local hour angle and
     * computes the azimuth, passing latitude with 0.00001 added.
     */
    protected double computeSunAzimuth(final Coordinate location, final CalendarDate date, final ClockTime time,
                                       final int timeoffset) {
        final long millis = Utility2.dateTimeOffsetToMillis(date.year, date.month - 1, date.day, time.hours,
                time.minutes, time.seconds, timeoffset);
        final SunData sunCoordinate = astroCal.getSunData(millis);
        System.out.println("sunData = " + sunCoordinate);
        final SexagesimalAngle locationLon = SexagesimalAngle
                .fromDegrees(astroCal.getLocalHourAngle(sunCoordinate.gha, location.getLongitude()));
        final DmsAngle locationLonDms = new PolarAngle(locationLon);
        final double zn = astroCal.computeAzimuth(locationLonDms.getValue(), sunCoordinate.declination.getDegrees(), location.getLatitude() + 0.00001);

        return zn;
    }

    /**
     * Rise and set azimuths are computed only for times that exist; for a missing event the
     * azimuth stays 0.
     */
    public RiseSetTimingData getTiming(Coordinate location, CalendarDate date, int timeoffset) {
        astroCal = AstroCalculator.getInstance();
        RiseSetTimingData times;
        double date2jd = this.toJulianDay(date.year, date.month, date.day);
        double Tnoon = this.toJulianCenturies(date2jd);

        times = this.computeRiseSet(location.getLatitude(), location.getLongitude(), timeoffset, Tnoon);

        if (times.setTime != null)
            times.setAzimuth = this.computeSunAzimuth(location, date, times.setTime, timeoffset);
        if (times.riseTime != null)
            times.riseAzimuth = this.computeSunAzimuth(location, date, times.riseTime, timeoffset);

        return times;
    }
}
