/*
 * Holds a duration as separate whole days, hours and minutes in BigInteger, with carrying
 * addition, conversion to decimal hours and short text. The fields are public, so a caller can set
 * them without normalizing; only add2 carries overflow.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * A travel duration split into whole days, hours and minutes (filled by TravelTimeCalculator).
 */
public class DurationData {
    private static final BigInteger SIXTY = BigInteger.valueOf(60);
    private static final BigInteger TWENTY_FOUR = BigInteger.valueOf(24);

    public BigInteger days = BigInteger.ZERO;
    public BigInteger hours = BigInteger.ZERO;
    public BigInteger minutes = BigInteger.ZERO;

    public void reset() {
        days = BigInteger.ZERO;
        hours = BigInteger.ZERO;
        minutes = BigInteger.ZERO;
    }

    /**
     * Adds another duration, carrying 60 minutes into an hour and 24 hours into a day.
     */
    public void add2(DurationData other) {
        minutes = minutes.add(other.minutes);
        // Minutes are added first so their carry reaches the hours before hours carry into days;
        // e.g. 1d 20h 50m plus 5h 30m gives 80 minutes, so 26 hours and 20 minutes, then 2d 2h
        // 20m.
        hours = hours.add(other.hours).add(minutes.divide(SIXTY));
        minutes = minutes.mod(SIXTY);
        days = days.add(other.days).add(hours.divide(TWENTY_FOUR));
        hours = hours.mod(TWENTY_FOUR);
    }

    /**
     * The whole duration in hours; a zero duration gives BigDecimal.ZERO (scale 0).
     */
    public BigDecimal toDecimalHours() {
        BigDecimal wholeHours = new BigDecimal(days.multiply(TWENTY_FOUR).add(hours));
        // DECIMAL128 keeps the division by 60 from throwing on repeating fractions; e.g. 1d 2h 30m
        // gives 26 + 0.5 = 26.5, while 20 minutes gives a 34-digit 0.333.
        return wholeHours.add(new BigDecimal(minutes).divide(new BigDecimal(SIXTY), MathContext.DECIMAL128));
    }

    public String format() {
        // Days are shown only when not zero, e.g. "3h 5m" but "1d 0h 0m".
        if (days.signum() != 0)
            return days + "d " + hours + "h " + minutes + "m";
        return hours + "h " + minutes + "m";
    }

    @Override
    public String toString() {
        return "DurationData{days=" + days + ", hours=" + hours + ", minutes=" + minutes + "}";
    }
}
