/*
 * A plain mutable holder with no constructor and no checks; every field stays 0.0 until a subclass
 * such as Star sets it.
 */
package com.cynolix.nauticalcalculationlib.stars;

/**
 * One catalogued star at J2000.0: right ascension in hours, declination in degrees, proper motion in
 * right ascension in seconds of time per century and in declination in arcseconds per century,
 * parallax in arcseconds, visual magnitude.
 */
public class StarEntry {
    public double rightAscension;
    public double declination;
    public double properMotionRa;
    public double properMotionDec;
    public double parallax;
    public double magnitude;
}
