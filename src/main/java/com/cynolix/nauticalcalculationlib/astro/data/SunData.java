/*
 * Sun result holder that mirrors PlanetData's position fields without subclassing it, and adds
 * mean and ecliptic longitude, equation of time and distance. declination is created in the
 * instance initializer, so it is non-null after construction, and gha formats as degrees and
 * minutes.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

import com.cynolix.nauticalcalculationlib.celestial.Declination;

/**
 * Sun almanac calculation results.
 */
public class SunData extends DegreeMinuteData {
    public double rightAscension;
    public Declination declination;
    public double semiDiameter;
    public double horizontalParallax;
    public double gha;
    public double sha;
    public double meanLongitude;
    public double eclipticLongitude;
    public double equationOfTime;
    public double distance;

    {
        declination = new Declination();
    }

    /**
     * @return the gha formatted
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
        // Prints under the label AlmanacSunData, shows eclipticLongitude as lambda and
        // equationOfTime as EOT, and omits meanLongitude and distance.
        return "AlmanacSunData [rightAscension=" + rightAscension + ", declination=" + declination
                + ", semiDiameter=" + semiDiameter + ", horizontalParallax=" + horizontalParallax + ", gha=" + gha
                + ", sha=" + sha + ", lambda=" + eclipticLongitude + ", EOT=" + equationOfTime + "]";
    }

}
