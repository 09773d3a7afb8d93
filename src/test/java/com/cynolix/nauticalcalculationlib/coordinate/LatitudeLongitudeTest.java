package com.cynolix.nauticalcalculationlib.coordinate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Any angle entered as latitude or longitude is folded into -90..90 and -180..180.
 */
public class LatitudeLongitudeTest {
    @Test
    public void latitudeFoldsBackPastThePole() {
        Latitude latitude = new Latitude();
        latitude.setDecimalDegrees(170.0);
        assertEquals(10.0, latitude.getValue(), 1e-9);
        latitude.setDecimalDegrees(250.0);
        assertEquals(-70.0, latitude.getValue(), 1e-9);
        latitude.setDecimalDegrees(-300.0);
        assertEquals(60.0, latitude.getValue(), 1e-9);
    }

    @Test
    public void longitudeWrapsAroundTheAntimeridian() {
        Longitude longitude = new Longitude();
        longitude.setDecimalDegrees(185.0);
        assertEquals(-175.0, longitude.getValue(), 1e-9);
        longitude.setDecimalDegrees(-200.0);
        assertEquals(160.0, longitude.getValue(), 1e-9);
    }
}
