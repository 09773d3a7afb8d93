/*
 * Checks that Latitude and Longitude fold any entered angle into their ranges through
 * setDecimalDegrees, and that Latitude.format renders degrees and decimal minutes under a
 * coordinate format saved in the shared settings.
 */
package com.cynolix.nauticalcalculationlib.coordinate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Any angle entered as latitude or longitude is folded into -90..90 and -180..180.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LatitudeLongitudeTest {
    @Test
    public void latitudeFoldsBackPastThePole() {
        Latitude latitude = new Latitude();
        // 170 is 10° past the pole, so it comes back down: 180 - 170 = 10.
        latitude.setDecimalDegrees(170.0);
        assertEquals(10.0, latitude.getValue(), 1e-9);
        // 250 - 360 = -110, which is 20° past the south pole, so -180 + 110 = -70.
        latitude.setDecimalDegrees(250.0);
        assertEquals(-70.0, latitude.getValue(), 1e-9);
        // -300 + 360 = 60, already inside the range.
        latitude.setDecimalDegrees(-300.0);
        assertEquals(60.0, latitude.getValue(), 1e-9);
    }

    @Test
    public void longitudeWrapsAroundTheAntimeridian() {
        Longitude longitude = new Longitude();
        // 185 - 360 = -175: crossing the antimeridian flips east to west.
        longitude.setDecimalDegrees(185.0);
        assertEquals(-175.0, longitude.getValue(), 1e-9);
        // -200 + 360 = 160.
        longitude.setDecimalDegrees(-200.0);
        assertEquals(160.0, longitude.getValue(), 1e-9);
    }

    /** 12.9999° (12° 59.994') in the two-decimal minutes format, carried to the next degree, still reads within 0.01' of it. */
    @Test
    public void degreesAndMinutesCarryIntoTheNextDegree() {
        // The first index is the coordinate format that Latitude.format uses, here minutes with
        // two decimals. The other arguments are not exercised in this case.
        SharedSettings.getInstance().saveFormats(RuntimeEnvironment.getApplication(), AngleFormat.GM2.getIndex(),
                AngleFormat.GM1.getIndex(), AngleFormat.GM1.getIndex(), true);
        try {
            // 12.9999° is 12° 59.994'. Either "12° 59.99'" (0.004' off) or "13° 0.00'" (0.006'
            // off) passes the check below.
            String shown = new Latitude(12.9999).format();
            Matcher m = Pattern.compile("(\\d+)° (\\d+\\.\\d+)' N").matcher(shown);
            // The text is passed as the failure message, so a mismatch shows exactly what was
            // rendered.
            assertTrue(shown, m.matches());
            // Degrees plus minutes/60 rebuild the value, and 0.01/60 is a tolerance of 0.01'
            // expressed in degrees.
            assertEquals(shown, 12.9999, Integer.parseInt(m.group(1)) + Double.parseDouble(m.group(2)) / 60, 0.01 / 60);
        } finally {
            // SharedSettings is a process-wide singleton, so the reset sits in finally and runs
            // even when an assertion fails.
            SharedSettings.getInstance().restoreFromString(null);
        }
    }
}
