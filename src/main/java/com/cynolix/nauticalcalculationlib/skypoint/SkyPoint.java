/*
 * Describes one body as seen in the sky: its type, name, altitude, azimuth, magnitude and, for the
 * Moon, a phase. The copy constructor and offsetAzimuth create new points, so a caller can shift a
 * body's azimuth without changing the original. toString adds the phase only for the Moon.
 */
package com.cynolix.nauticalcalculationlib.skypoint;

import com.cynolix.nauticalcalculationlib.enums.CelestialBody;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

public class SkyPoint {

    /**
     * Leaves moonPhase null; the six-argument constructor is the one that sets a phase.
     */
    public SkyPoint(CelestialBody type, String name, double altitude, double azimuth, double magnitude) {
        this.altitude = altitude;
        this.azimuth = azimuth;
        this.name = name;
        this.bodyType = type;
        this.magnitude = magnitude;
        this.moonPhase = null;
    }

    public SkyPoint(CelestialBody type, String name, double altitude, double azimuth, double magnitude, MoonPhase moonPhase) {

        this.altitude = altitude;
        this.azimuth = azimuth;
        this.name = name;
        this.bodyType = type;
        this.magnitude = magnitude;
        this.moonPhase = moonPhase;
    }

    /**
     * Copies every field of the given point.
     */
    public SkyPoint(SkyPoint skyPoint) {
        this.bodyType = skyPoint.bodyType;
        this.name = skyPoint.name;
        this.altitude = skyPoint.altitude;
        this.azimuth = skyPoint.azimuth;
        this.moonPhase = skyPoint.moonPhase;
        this.magnitude = skyPoint.magnitude;
    }

    public CelestialBody bodyType;
    public String name;
    public double altitude;
    public double azimuth;
    public double magnitude;

    public MoonPhase moonPhase;


    /**
     * Returns a new point with the offset added, leaving this one unchanged. The sum is not
     * wrapped, so 350 plus 20 gives 370.
     */
    public SkyPoint offsetAzimuth( double offset) {
        SkyPoint rv = new SkyPoint(this);
        rv.bodyType = bodyType;
        rv.name = name;
        rv.altitude = altitude;
        rv.azimuth = azimuth + offset;
        rv.moonPhase = moonPhase;

        return rv;

    }


    /**
     * The moon phase is printed only when bodyType is MOON.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer("SkyPoint{");
        sb.append("skyBodyType=").append(bodyType);
        sb.append(", name='").append(name).append('\'');
        sb.append(", altitude=").append(altitude);
        sb.append(", azimuth=").append(azimuth);
        sb.append(", magnitude=").append(magnitude);
        if (bodyType == CelestialBody.MOON) {
            sb.append(", moonPhase=").append(moonPhase);
        }
        sb.append('}');
        return sb.toString();
    }
}
