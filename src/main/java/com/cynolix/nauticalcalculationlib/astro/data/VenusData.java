package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Venus calculation results
 */
public class VenusData extends PlanetData {
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Venus " + super.toString();
    }
}
