/*
 * Checks GeoCalculator's two solutions for the same pair of points: the great circle, returned as
 * OrtodromicData with a distance and an initial course, and the rhumb line, returned as
 * LoxodromicData with a course and a distance.
 */
package com.cynolix.nauticalcalculationlib.coordinate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Courses and distances from 45°N 40°W to 20°S 55°E (dLong 95°E, dLat 65°S), worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeoCalculatorTest {
    /**
     * Coordinates are (latitude, longitude) in signed degrees, with south and west negative. The
     * pair crosses the equator, so both courses come out in the south-east quadrant.
     */
    private final Coordinate from = new Coordinate(45.0, -40.0);
    private final Coordinate to = new Coordinate(-20.0, 55.0);

    @Test
    public void greatCircleDistanceAndInitialCourse() {
        // cos d = sin45 sin(-20) + cos45 cos20 cos95 = -0.24185 - 0.05791 = -0.29976, d = 107.443°
        // = 6446.6 Nm; cos Ci = (sin(-20) - sin45 cos d) / (cos45 sin d) = -0.13006 / 0.67459
        // = -0.19280, Ci = 101.12° (eastward).
        OrtodromicData data = new GeoCalculator().getOrthodromicData(from, to);
        // The 0.5 Nm tolerance absorbs the rounding of the hand-worked cosines.
        assertEquals(6446.6, data.distance, 0.5);
        // initialRadiusMajor holds the initial great-circle course in degrees, measured from
        // north.
        assertEquals(101.12, data.initialRadiusMajor, 0.01);
    }

    @Test
    public void rhumbLineDistanceAndCourse() {
        // Meridional parts 7915.7 log tan(45 + φ/2) - 23.0 sin φ: M(45N) = 3013.7, M(20S) = -1217.3,
        // dM = -4230.9'; tan C = 5700' / 4230.9' gives 53.42° in the SE quadrant, C = 126.58°;
        // distance = dLat / cos C = 3900' / 0.5959 = 6543.4 Nm.
        LoxodromicData data = new GeoCalculator().getLoxodromicData(from, to);
        // radiusMajor holds the constant rhumb-line course: 180 - 53.42 = 126.58.
        assertEquals(126.58, data.radiusMajor, 0.02);
        // The 1 Nm tolerance covers the rounding of the meridional parts used in the hand figure.
        assertEquals(6543.4, data.distance, 1.0);
    }
}
