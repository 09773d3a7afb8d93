/*
 * Drives AzimuthAbcTables the way a caller does: set the latitude, declination and polar angle
 * fields, call calculate (expected to return 0), then read A, B, C and the azimuth from
 * computeResult. A west polar angle is given as a negative value and moves the azimuth to the
 * other half of the compass.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import static org.junit.Assert.assertEquals;

import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ABC tables, latitude 45°N, declination 20°N, polar angle 60°: A = tan20/sin60 = 0.420,
 * B = tan45/tan60 = 0.577 (negative, P < 90°), C = -0.157; tan Z = 1 / (C cos45) gives 83.7°, so
 * Z = 180 - 83.7 = 96.3° (east polar angle) or 180 + 83.7 = 263.7° (west). Check with the
 * azimuth formula: tan Z = sin P / (cos φ tan δ - sin φ cos P) = 0.86603 / -0.09618, Z = N96.3°.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AzimuthAbcTablesTest {
    @Test
    public void azimuthFromPolarAngleDeclinationAndLatitude() {
        AzimuthAbcTables tables = new AzimuthAbcTables();
        tables.latitude = new Latitude(45.0);
        tables.declination = new Declination(20.0);
        // The polar angle starts empty and is set through setDecimalDegrees, the same setter that
        // is later used to give a negative (west) value.
        tables.polarAngle = new PolarAngle();
        tables.polarAngle.setDecimalDegrees(60.0);

        // calculate fills aValue, bValue and the current C, so it has to run before any of them is
        // read.
        assertEquals(0, tables.calculate());
        // The tolerance is 1e-9 but tan20/sin60 is 0.42027..., so aValue is expected to be rounded
        // to three decimals.
        assertEquals(0.420, tables.aValue, 1e-9);
        assertEquals(-0.577, tables.bValue, 1e-9);
        // C is A plus the signed B: 0.420 + (-0.577) = -0.157.
        assertEquals(-0.157, tables.getCurrentC(), 1e-9);
        assertEquals(96.3, tables.computeResult(), 1e-9);

        // Only the side changes. The same A, B and C give 83.7°, now taken as 180 + 83.7.
        tables.polarAngle.setDecimalDegrees(-60.0);
        assertEquals(0, tables.calculate());
        assertEquals(263.7, tables.computeResult(), 1e-9);
    }
}
