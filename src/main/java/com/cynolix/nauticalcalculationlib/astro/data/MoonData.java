/*
 * Extends the planet result holder with a moon phase and a sun distance. Its own toString prints
 * these first, then the inherited fields, and leaves out magnitude.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

/**
 * Moon calculation results
 */
public class MoonData extends PlanetData {
    public MoonPhase moonPhase;
    public double sunDistance;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("MoonData [");
        // moonPhase is null until it is assigned, so its label is skipped in that case rather than
        // printing "moonPhase=null".
        if (moonPhase != null) {
            builder.append("moonPhase=").append(moonPhase).append(", ");
        }
        builder.append("sunDistance=").append(sunDistance).append(", rightAscension=").append(rightAscension)
                .append(", declination=").append(declination).append(", semiDiameter=").append(semiDiameter)
                .append(", horizontalParallax=").append(horizontalParallax).append(", gha=").append(gha)
                .append(", sha=").append(sha).append(", illumination=").append(illumination).append("]");
        return builder.toString();
    }
}
