/*
 * Base result holder for the body-specific subclasses, which prefix their name to this toString
 * output. declination starts as a new Declination object, and gha can be rendered as degrees and
 * minutes.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

import com.cynolix.nauticalcalculationlib.celestial.Declination;

/**
 * Planet calculation results
 */
public class PlanetData extends DegreeMinuteData {
    public double rightAscension;
    public Declination declination;
    public double semiDiameter;
    public double horizontalParallax;
    public double gha;
    public double sha;
    public double illumination;
    public double magnitude;

    {
        // The instance initializer runs for every constructor, including those of subclasses, so
        // declination is non-null once an object is built.
        declination = new Declination();
    }

    /**
     * @return the gha string
     */
    public String formatGha() {
        return formatAngle(gha);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Output starts with a space and no class name, so a subclass prefix such as "Mars " reads
        // naturally. Magnitude is not printed.
        return " [rightAscension=" + rightAscension + ", declination=" + declination + ", semiDiameter="
                + semiDiameter + ", horizontalParallax=" + horizontalParallax + ", gha=" + gha + ", sha=" + sha
                + ", illumination=" + illumination + "]";
    }
}
