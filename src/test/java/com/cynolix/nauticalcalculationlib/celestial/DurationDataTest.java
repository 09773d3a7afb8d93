/*
 * Checks that adding durations carries overflow into larger units, and how DurationData formats
 * and converts to decimal hours.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;

/**
 * Leg durations add up with 60 minutes carried into an hour and 24 hours into a day.
 */
public class DurationDataTest {
    private static DurationData duration(int days, int hours, int minutes) {
        DurationData d = new DurationData();
        d.days = BigInteger.valueOf(days);
        d.hours = BigInteger.valueOf(hours);
        d.minutes = BigInteger.valueOf(minutes);
        return d;
    }

    @Test
    public void addCarriesMinutesAndHours() {
        DurationData total = duration(0, 20, 45);
        // add2 changes total in place, which is why total itself is read afterwards.
        total.add2(duration(0, 3, 30));
        // 20h45m + 3h30m = 24h15m = 1d 0h 15m
        assertEquals("1d 0h 15m", total.format());
        // 15 minutes is 0.25 h. compareTo is used so that a result such as 24.2500 still matches
        // despite its different scale.
        assertEquals(0, new BigDecimal("24.25").compareTo(total.toDecimalHours()));
        // Here equals is used, so an empty DurationData must give exactly BigDecimal.ZERO with
        // scale 0, not just a zero value.
        assertEquals(BigDecimal.ZERO, new DurationData().toDecimalHours());
    }
}
