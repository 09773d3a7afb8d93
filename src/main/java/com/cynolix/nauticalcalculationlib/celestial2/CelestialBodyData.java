/*
 * Adds nothing to CelestialBody; the constructor only passes on the body type from the enums
 * package, whose simple name matches the superclass.
 */
package com.cynolix.nauticalcalculationlib.celestial2;

/**
 * The CelestialBody that AstroCalculator fills for one body at one instant.
 */
public class CelestialBodyData extends CelestialBody {

    public CelestialBodyData(com.cynolix.nauticalcalculationlib.enums.CelestialBody type) {
        super(type);
    }
}
