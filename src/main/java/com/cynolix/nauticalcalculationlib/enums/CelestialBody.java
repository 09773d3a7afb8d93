/*
 * Lists kinds of celestial body, including a NONE value.
 */
package com.cynolix.nauticalcalculationlib.enums;

public enum CelestialBody {
    NONE, SUN, MOON, STAR, PLANET;
}
