/*
 * Checks TidesCalculator both ways on the cosine tide curve: height from a time, and time from a
 * height. Both use the same fixed pair of low and high water.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import static org.junit.Assert.assertEquals;

import com.cynolix.nauticalcalculationlib.inputdata.TideInputData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Cosine rule between low water 1.0 m at 02:00 and high water 5.0 m at 08:00:
 * h(t) = low + (high - low) / 2 * (1 + cos(180° * (t - tHigh) / (tHigh - tLow))).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TidesCalculatorTest {
    /**
     * A fresh input is built on every call, so a test that changes its times does not affect the
     * others.
     */
    private TideInputData tides() {
        TideInputData tide = new TideInputData();
        tide.firstTideTime = new TimeOfDay(2, 0);
        tide.firstTideHeight = 1.0;
        tide.secondTideTime = new TimeOfDay(8, 0);
        tide.secondTideHeight = 5.0;
        return tide;
    }

    @Test
    public void heightAtTime() throws Exception {
        TidesCalculator calculator = new TidesCalculator();
        // 05:00 is mid-rise: 1 + 2 * (1 + cos(-90°)) = 3.0 m
        assertEquals(3.0, calculator.calculateTideAtTime(tides(), new TimeOfDay(5, 0)), 1e-9);
        // 04:00 is a third of the rise: 1 + 2 * (1 + cos(-120°)) = 2.0 m
        assertEquals(2.0, calculator.calculateTideAtTime(tides(), new TimeOfDay(4, 0)), 1e-9);
    }

    /** A rise across midnight, LW 1.0 m at 22:00 and HW 5.0 m at 04:00: at 22:00 itself the height is low water. */
    @Test
    public void heightAtLowWaterOfARiseAcrossMidnight() throws Exception {
        TideInputData tide = tides();
        tide.firstTideTime = new TimeOfDay(22, 0);
        tide.secondTideTime = new TimeOfDay(4, 0);
        // At t equal to low-water time, the angle is 180 × (tLow - tHigh) / (tHigh - tLow) =
        // -180°, so the bracket is 1 + cos(-180°) = 0 and the height is the low water, 1.0.
        assertEquals(1.0, new TidesCalculator().calculateTideAtTime(tide, new TimeOfDay(22, 0)), 1e-9);
    }

    @Test
    public void timeAtHeight() throws Exception {
        // 4.0 m: cos a = (2 * 4 - 6) / 4 = 0.5, a = 60°, t = 8 + 60/180 * (2 - 8) = 06:00
        TimeOfDay time = new TidesCalculator().calculateTimeAtTide(tides(), 4.0);
        // Both the hour and the minute are checked, so any rounding that left minutes over 06:00
        // would fail.
        assertEquals(6, time.hours);
        assertEquals(0, time.minutes);
    }
}
