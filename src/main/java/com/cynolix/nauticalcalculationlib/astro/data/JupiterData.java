package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Jupiter calculation results
 */
public class JupiterData extends PlanetData {
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Puts the body name in front of the shared PlanetData field list.
        return "Jupiter " + super.toString();
    }
}
