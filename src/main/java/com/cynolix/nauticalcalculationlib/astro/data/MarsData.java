package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Mars calculation results
 */
public class MarsData extends PlanetData {

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Puts the body name in front of the shared PlanetData field list.
        return "Mars " + super.toString();
    }
}
