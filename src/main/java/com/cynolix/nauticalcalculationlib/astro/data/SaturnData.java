package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Calculation results from Saturn
 */
public class SaturnData extends PlanetData {

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Saturn " + super.toString();
    }
}
