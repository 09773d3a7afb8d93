package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * This class is responsible to analyze arrival, elapsed, and traveling state
 * between two point on earth with given info about cruise, speed, distance.
 */
public class TravelTimeCalculator extends Trigonometry {

    private final static BigInteger ONE = new BigInteger("1");
    private final static BigInteger SIXTY =
                                    new BigInteger("60");
    private final static BigDecimal HALF_CIRCLE_DEGREES = new BigDecimal(180.0);
    private final static BigDecimal HOURS_PER_DAY = new BigDecimal(24.0);
    private final static BigDecimal SECONDS_PER_HOUR = new BigDecimal(3600.0);
    private static final BigDecimal SECONDS_PER_MINUTE =
            new BigDecimal((double)60);
    private static final BigDecimal DEGREES_PER_HOUR = new BigDecimal(15.0);
    private static final BigDecimal DEGREES_PER_HALF_HOUR = new BigDecimal(7.5);
    private static String TAG = "TimeManager";

    public UtcOffset arrivalZone;
    public UtcOffset departureZone;
    public TimeState travelResult = new TimeState();

    public int zoneOffset;
    private Calendar calendar = Calendar.getInstance();

    /** default constructor */
    public TravelTimeCalculator() {
        super();
    }

	/**
	 * Analyze duration to overcome distance at the given cruiseSpeed.
	 * The calculation result is stored in travelResult
	 * @param distance the distance of travel at earth surface.
	 * @param speed the cruise speed along the route
	 */
    public void analyzeDurationFromDistance(double distance, BigDecimal speed) {
       analyzeDuration(new BigDecimal(distance), speed);
    }

	/**
	 * Split the given duration into days, hours and minutes.
	 * @param hours the duration of travel.
	 * The calculation result is stored in travelResult
	 */
    public void setDurationFromHours(BigDecimal hours) {
        BigDecimal days;
        BigDecimal hour;
        BigDecimal minutes;
        BigDecimal calc1;
        BigDecimal calc2;

        // The duration is taken through seconds to minutes. For example, 2.5 h gives 9000 s, which
        // is 150 minutes.
        calc1 = hours.multiply(SECONDS_PER_HOUR);
        minutes = calc1.divide(SECONDS_PER_MINUTE, MathContext.DECIMAL128);
        // Minutes divided by 60 gives hours again. The name SECONDS_PER_MINUTE is used here as the
        // plain factor 60.
        calc2 = minutes.divide(SECONDS_PER_MINUTE, MathContext.DECIMAL128);
        // The leftover minutes are rounded HALF_UP, so 59.6 becomes 60. The 60-minute check below
        // carries that into the hour.
        travelResult.history.minutes = minutes.remainder(SECONDS_PER_MINUTE).setScale(0, RoundingMode.HALF_UP).toBigInteger();
        hour = calc2;
        days = hour.divide(HOURS_PER_DAY, MathContext.DECIMAL128);
        // Days and hours are floored, so only whole units are counted. For example, 49.75 h gives
        // 2 days and 1 hour, with 45 minutes from the line above.
        travelResult.history.days = days.setScale(0, RoundingMode.FLOOR).toBigInteger();
        travelResult.history.hours = hour.remainder(HOURS_PER_DAY).setScale(0, RoundingMode.FLOOR).toBigInteger();
        /* 60 minutes case */
        if (travelResult.history.minutes.compareTo(SIXTY) == 0) {
            // This carries a rounded 60 into hours. It can in turn make hours reach 24, which is
            // why the day check comes after it.
            travelResult.history.hours = travelResult.history.hours.add(ONE);
            travelResult.history.minutes = BigInteger.ZERO;
        }
        /* 24 hours case */
        if (travelResult.history.hours.compareTo(HOURS_PER_DAY.toBigInteger()) == 0) {
            // This carries 24 hours into one extra day. It has to run after the minute carry,
            // because that carry can be what produces the 24.
            travelResult.history.days = travelResult.history.days.add(ONE);
            travelResult.history.hours = BigInteger.ZERO;
        }
        AppLog.verbose(TAG + " analizeDuration  durationData " + travelResult.history.toString());
    }

	/**
	 * Analyze duration to overcome distance at a given cruiseSpeed.
	 * @param distance the distance of travel at earth surface.
	 * @param speed the cruise speed along the route
	 * The calculation result is stored in travelResult
     */
    public void analyzeDuration(BigDecimal distance, BigDecimal speed) {
        BigDecimal hours;

        AppLog.verbose(TAG + " analizeDuration  distance " + distance + "  averageSpeed " + speed);
        // DECIMAL128 keeps a non-terminating quotient from throwing. A zero speed still throws
        // here, and only the two arrival methods guard against it.
        hours = distance.divide(speed, MathContext.DECIMAL128);
        setDurationFromHours(hours);
    }

	/**
	 * Analyze arrival time at the arrival port knowing departure time,
	 * the sailed distance and the cruise speed.
	 * The calculation result is stored in travelResult
	 * @param departureTimestamp epoch time of departure
	 * @param distance the distance of the line travel.
	 * @param speed the cruise speed along the route
     * @param deltaHoursTimeZone hours added to the arrival time for the time zone difference.
	 */
    public void analyzeArrivalTime(long departureTimestamp, double distance,
                                   double speed, double deltaHoursTimeZone) {
        analyzeArrivalTimeWithOffset(departureTimestamp, new BigDecimal(distance),
                                     new BigDecimal(speed), deltaHoursTimeZone);
    }

	/**
	 * Analyze travel time between two given longitudes,
	 * the sailed distance and the cruise speed providing the time zone info.
	 * The calculation result is stored in travelResult
	 * @param departureTimestamp epoch time of departure
	 * @param departureLongitude the longitude of departure place
     * @param arrivalLongitude the longitude of arrival place
	 * @param distance the distance of the line travel.
	 * @param speed the cruise speed along the route
	 * @param arrivalUseLateTimeZoneRule if true no time zone difference is applied.
	 */
    public void analyzeTravelTime(long departureTimestamp, double departureLongitude, double arrivalLongitude,
                                  double distance, double speed, boolean arrivalUseLateTimeZoneRule) {
        AppLog.verbose(TAG + " analizeTime  depLongitude " + departureLongitude + " arrLongitude " + arrivalLongitude);
        analyzeTravelTimeWithZones(departureTimestamp, new BigDecimal(departureLongitude), new BigDecimal(arrivalLongitude),
                                  new BigDecimal(distance), new BigDecimal(speed), arrivalUseLateTimeZoneRule);
    }

	/**
	 * Analyze arrival time at the arrival port knowing departure time,
	 * the sailed distance and the cruise speed.
	 * The calculation result is stored in travelResult
	 * @param departureTimestamp epoch time of departure
	 * @param distance the distance of the line travel.
	 * @param speed the cruise speed along the route
     * @param deltaHoursTimeZone hours added to the arrival time for the time zone difference.
	 */
    public void analyzeArrivalTimeWithOffset(long departureTimestamp, BigDecimal distance,
                               BigDecimal speed, double deltaHoursTimeZone) {
        AppLog.verbose(TAG + " analizeTime  departureTimestamp " + departureTimestamp +
                       "  distance " + distance + "  averageSpeed " + speed + "  deltaHoursTimeZone " +
                       deltaHoursTimeZone);
        // A zero or negative speed clears travelResult and returns early, so callers must read the
        // reset state rather than a stale result.
        if (speed.compareTo(BigDecimal.ZERO) <= 0) {
            travelResult.reset();
            return;
        }
        /* analyze elapsed time */
        analyzeDuration(distance, speed);
        // The calendar is a single shared instance, which makes this method not reentrant across
        // threads. It is reset from the timestamp on each call.
        calendar.setTimeInMillis(departureTimestamp);
        /* add elapsed time */
        calendar.add(Calendar.DAY_OF_MONTH, travelResult.history.days.intValue());
        // Days, hours and minutes are added separately, so the default time zone's daylight-saving
        // shifts can affect the result.
        calendar.add(Calendar.HOUR, travelResult.history.hours.intValue());
        calendar.add(Calendar.MINUTE, travelResult.history.minutes.intValue());
        /* add time zone delta */
        travelResult.elapsedTime = (long) (calendar.getTimeInMillis() +
                deltaHoursTimeZone * 60.0 * 60.0 * 1000.0);
        AppLog.verbose(TAG + " analizeTime  arrivalTimeStamp " + travelResult.elapsedTime);
    }

	/**
	 * Analyze travel time between two given longitudes,
	 * the sailed distance and the cruise speed providing the time zone info.
	 * Unless arrivalUseLateTimeZoneRule is true, the time zone difference
     * between the arrival and the departure longitude is applied.
	 * The calculation result is stored in travelResult
	 * @param departureTimestamp epoch time of departure
	 * @param departureLongitude the longitude of departure place
     * @param arrivalLongitude the longitude of arrival place
	 * @param distance the distance of the line travel.
	 * @param speed the cruise speed along the route
     * @param arrivalUseLateTimeZoneRule if true no time zone difference is applied.
	 */
    public void analyzeTravelTimeWithZones(long departureTimestamp,
                                           BigDecimal departureLongitude, BigDecimal arrivalLongitude,
                                           BigDecimal distance, BigDecimal speed,
                                           boolean arrivalUseLateTimeZoneRule) {
       
        AppLog.verbose(TAG + " analizeTime  departureTimestamp " + departureTimestamp +
                " depLongitude " + departureLongitude + " arrLongitude " +
                arrivalLongitude + " distance " + distance + " averageSpeed " + speed);
        // This check is repeated so the zones are not computed for an invalid speed.
        if (speed.compareTo(BigDecimal.ZERO) <= 0) {
            travelResult.reset();
            return;
        }
        double deltaHoursTimeZone = 0;
        if (!arrivalUseLateTimeZoneRule) {
            BigDecimal deltaLogitude = departureLongitude.subtract(arrivalLongitude);
            /* result of this comparison is not used */
            deltaLogitude.abs().compareTo(HALF_CIRCLE_DEGREES);
            // Both zones are kept in fields. formatArrivalTime later uses arrivalZone, which stays
            // unchanged when the late-time-zone rule skips this branch.
            arrivalZone = getTimeZoneFromLongitude(arrivalLongitude);
            departureZone = getTimeZoneFromLongitude(departureLongitude);
            zoneOffset = 0;
            // The arrival zone minus the departure zone gives the shift in hours. For example,
            // 20°E (zone 1) to 40°W (zone -3) gives -4.
            deltaHoursTimeZone = arrivalZone.getDecimalHours() -
                    departureZone.getDecimalHours();
            deltaHoursTimeZone = deltaHoursTimeZone + zoneOffset;

        }
        analyzeArrivalTimeWithOffset(departureTimestamp, distance, speed, deltaHoursTimeZone);
    }

	/**
	 * Format in a string arrival time result, "-" when there is none.
	 * @param complete whether the complete format is used.
	 */
    public String formatArrivalTime(boolean complete) {
        String timeString = "-";
        // An elapsedTime of 0 is taken to mean no result, so a true arrival at the epoch would
        // also print "-".
        if (travelResult.elapsedTime != 0)
            timeString = Utility2.formatDateAndLocation(travelResult.elapsedTime,
                   arrivalZone,complete);
        return timeString;
    }

    /*
     * Get the calculated arrivalTimeStamp.
     */
    public long getArrivalTimestamp() {
        return travelResult.elapsedTime;
    }

	/*
	 * Get the travel duration result
	 */
    public DurationData getDuration() {
        return travelResult.history;
    }

    /*
     * Get the calculated duration formatted in string
     */
    public String getDurationText() {
        return travelResult.history.format();
    }

	/*
	 * Calculate time zone at the given degrees
	 */
    public UtcOffset getTimeZoneFromDegrees(double degrees) {
        double deltaDegreesFloat;
        double timeZoneFloat;
        int timeZone;
        double buffer;

        // The 7.5° offset is applied away from zero, and then the cast truncates toward zero,
        // which rounds to the nearest 15° zone on both sides. For example, 22° gives 29.5/15 = 1,
        // and -22° gives -1.
        buffer = degrees >= 0
                ? (degrees + 7.5)
                : -(-degrees + 7.5);
        deltaDegreesFloat = buffer;
        timeZoneFloat = deltaDegreesFloat / 15.0;
        // An exact 7.5° boundary falls into the next zone outward. For example, 7.5° gives 1.
        timeZone = (int) timeZoneFloat;
        return new UtcOffset(timeZone);
    }

	/*
	 * Calculate time zone information at the given longitude.
	 */
    public UtcOffset getTimeZoneFromLongitude(BigDecimal longitude) {
        BigDecimal timeZoneFloat;
        UtcOffset timeZone;

        // The same rounding is done in BigDecimal. For example, -100° gives -(107.5/15), which is
        // -7.17, and that truncates to -7.
        timeZoneFloat = longitude.compareTo(ZERO) >= 0
                           ? (divide(add3(longitude,DEGREES_PER_HALF_HOUR),
                                                   DEGREES_PER_HOUR))
                           :(divide(add3(longitude.negate(),DEGREES_PER_HALF_HOUR),
                                                   DEGREES_PER_HOUR)).negate();
        // toBigInteger truncates the value, and intValue is then taken from the result.
        timeZone = new UtcOffset(timeZoneFloat.toBigInteger().intValue());
        return timeZone;
    }
}
