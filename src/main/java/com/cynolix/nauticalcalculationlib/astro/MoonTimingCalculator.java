/*
 * Finds the moon's rise and set clock times and azimuths for one date and place by sampling its
 * altitude. getTiming2 calls scanDay with a -0.125 degree threshold, and scanDay checks each hour
 * of the day in turn. checkAltitude bisects any hour in which the altitude crosses the threshold
 * until the crossing is pinned to a minute, then recordCrossing stores it. Altitude samples come
 * from getTempResult, which asks AstroCalculator for position, local hour angle and altitude, and
 * memoizes them in a cache that lives as long as the instance, so repeated dates and places reuse
 * earlier samples.
 */
package com.cynolix.nauticalcalculationlib.astro;

import com.cynolix.nauticalcalculationlib.astro.data.RiseSetTimes;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

import java.util.HashMap;
import java.util.Map;

public class MoonTimingCalculator {
    private static String logTag = "MoonTiming";
    /**
     * Maps the key built in getTempResult to its TempResult; entries are added and never removed.
     */
    private Map    cache = new HashMap();

    public MoonTimingCalculator() {
    }

    private TempResult getTempResult(final Coordinate location, final AstroCalculator astroCal,
                                     int year, int month, int day, final ClockTime time, Map cache) {
        // No separator between the date and time, so that part of the key reads like
        // "2024:3:512:00:00"; it stays unique only while formatHms has fixed width.
        String cacheKey = year + ":" + month + ":" + day + time.formatHms()
                + ":" + location.getLatitude() + ":" + location.getLongitude();

        if(cache.containsKey(cacheKey))
            return (TempResult)cache.get(cacheKey);

        AppLog.debug(logTag +"getTempResult t "  + cacheKey);

        TempResult ret = new TempResult(this);

        ret.position  = astroCal.getMoonPosition(year, month, day,
                time.hours, time.minutes, time.seconds);
        ret.angle = astroCal.getLocalHourAngle(ret.position.gha,
                location.getLongitude());
        ret.altitude = astroCal.calcAltitude(location, ret.position.declination.getDegrees(), ret.angle).getValue();

        cache.put(cacheKey, ret);

        return ret;
    }

    /**
     * The comparisons are strict, so an endpoint sitting exactly on the threshold is not a
     * crossing. With threshold -0.125, altitudes -0.5 then 0.3 give 1, and 0.3 then -0.5 give -1.
     */
    private int crossingDirection(final double value0, final double value1, final double threshold)
    {
        int ret = 0;

        if(value0 < threshold && threshold < value1)
            ret = 1; // ALBA
        else if(value1 < threshold && threshold < value0)
            ret = -1; // TRAMONTO

        return ret;
    }

    /**
     * Rounds the given ClockTime object itself to the minute before storing it, so the caller's
     * object changes; direction 0 records nothing.
     */
    private void recordCrossing(RiseSetTimes timingData, int direction, ClockTime time, double azimuth) {
        if (direction == 1) {
            AppLog.debug(logTag + "checkAltitude RISE " + time.formatHms());
            time.roundToMinute();
            timingData.rise = time;
            timingData.riseAzimuth = azimuth;
        } else if (direction == -1) {
            AppLog.debug(logTag + "checkAltitude SET " + time.formatHms());
            time.roundToMinute();
            timingData.set = time;
            timingData.setAzimuth =azimuth;
        }
    }

    /**
     * Returns true only when t0 and t1 share the same hour and minute, which tells the caller one
     * level up that its midpoint is the crossing time; every other path returns false. A direction
     * already recorded is not searched again, so the first crossing in each direction is the one
     * kept.
     */
    protected boolean checkAltitude(final Coordinate location, final AstroCalculator astroCal,
                                    int year, int month, int day, final ClockTime t0,
                                    final ClockTime t1, RiseSetTimes timingData,
                                    final double threshold, final Map cache) {

        // Both events are already known, so nothing is left to search.
        if(timingData.set != null && timingData.rise != null)
            return false;

        AppLog.debug(logTag +"checkAltitude  t0 = [" + t0.formatHm() +
                        "], t1 = [" + t1.formatHm() + "]");

        double azimuth = 0;

        if(t0.hours == t1.hours && t0.minutes == t1.minutes) {
            AppLog.debug(logTag +"checkAltitude STOP t0 = [" + t0.formatHm() +
                            "], t1 = [" + t1.formatHm() + "]");

            return true;
        }

        TempResult result  = getTempResult(location, astroCal, year, month, day, t0, cache);
        TempResult result1 = getTempResult(location, astroCal, year, month, day, t1, cache);

        int direction;

        direction = crossingDirection(result.altitude, result1.altitude, threshold);

        if(direction != 0) {
            if((direction == 1 && timingData.rise != null) ||
                    (direction == -1 && timingData.set != null))
                return false;

            AppLog.debug(logTag +"checkAltitude check " + direction + " t0 " + t0.formatHm() + " t1 " + t1.formatHm() +
                            " threshold " + threshold);

            // Midpoint of the interval in decimal hours. Each level halves the span, so a one-hour
            // interval narrows to under a minute after six levels (60 / 64 minutes).
            ClockTime timeHalf =new ClockTime((t0.toDecimalHours()+t1.toDecimalHours())/2.0);
            // stop when the interval can no longer be split into distinct minutes
            if(t0.hours == timeHalf.hours && t0.minutes == timeHalf.minutes &&
                    timeHalf.hours == t1.hours && timeHalf.minutes == t1.minutes) {
                AppLog.debug(logTag +"checkAltitude threshold " + threshold + " time " + timeHalf.formatHms());

                return false;
            }

            boolean leftCrossing;

            // The left half is searched first, so an earlier crossing inside the interval is found
            // before a later one.
            leftCrossing = checkAltitude(location, astroCal, year, month, day, t0,
                    timeHalf, timingData, threshold, cache);
            if(leftCrossing) {
                // The azimuth is computed only for the -0.125 threshold, from the hour angle and
                // declination sampled at t0 of this interval rather than at the midpoint;
                // otherwise it stays 0.
                if (threshold == -0.125)
                    azimuth = astroCal.computeAzimuth((new PolarAngle(SexagesimalAngle.fromDegrees(result.angle))).getValue(), result.position.declination.getDegrees(),
                            location.getLatitude() + 0.00001);
                // The left half fits in one minute, so this level's midpoint, rounded, becomes the
                // event time. That rounding also changes timeHalf before the right half uses it as
                // its start.
                recordCrossing(timingData, direction, timeHalf, azimuth);
            }

            // At most one of the two halves can return true: both would need t0 and t1 in the same
            // minute, a case that already returned earlier.
            boolean rightCrossing = checkAltitude(location, astroCal, year, month, day, timeHalf,
                    t1, timingData, threshold, cache);

            if(rightCrossing) {
                if (threshold == -0.125)
                    azimuth = astroCal.computeAzimuth((new PolarAngle(SexagesimalAngle.fromDegrees(result.angle))).getValue(), result.position.declination.getDegrees(),
                            location.getLatitude() + 0.00001);
                else
                    azimuth = 0;

                recordCrossing(timingData, direction, timeHalf, azimuth);
            }

        }

        return false;
    }

    protected RiseSetTimes scanDay(Coordinate location, AstroCalculator astroCal, int year, int month, int day, Map cache, double refraction) {
        RiseSetTimes timingData = new RiseSetTimes();

        // Each hour is checked as [hour, hour + 1], the last one as [23, 24]. An event that does
        // not happen on this date leaves its field null.
        for(int hour = 0; hour < 24; hour++) {
            // check [hour, end-of-hour]
            checkAltitude(location, astroCal, year, month, day,
                    new ClockTime(hour),
                    new ClockTime(hour + 1),
                        timingData, refraction, cache);

            // if we have all the timings for rise and set we have all the information we need
            // no more checks to do
            if(timingData.set != null && timingData.rise != null)
                break;
        }

        return timingData;
    }

    /**
     * Found times are shifted by timeoffset hours in place after the search, so sampling and cache
     * keys use the unshifted clock. Twilight fields stay null, and an azimuth is copied only
     * alongside its time.
     */
    public RiseSetTimingData getTiming2(CalendarDate date, Coordinate location, int timeoffset) {
        AstroCalculator astroCal = AstroCalculator.getInstance();
        RiseSetTimingData timingData = new RiseSetTimingData();

        int y = date.year;
        int m = date.month;
        int d = date.day;

        AppLog.debug(logTag +"getTiming() [timeoffset "  + timeoffset + "]= " + y + "-" + m + "-" + d);

        RiseSetTimes rise = scanDay(location, astroCal, y, m, d, cache, -0.125);
        ClockTime timeTmp;

        timeTmp= rise.rise;
        if(timeTmp != null) {
            timeTmp.addHours(timeoffset);
            timingData.riseTime = timeTmp;
            timingData.riseAzimuth = rise.riseAzimuth;
        }

        timeTmp= rise.set;
        if(timeTmp != null) {
            timeTmp.addHours(timeoffset);
            timingData.setTime = timeTmp;
            timingData.setAzimuth = rise.setAzimuth;
        }

        return  timingData;
    }

}
