package com.cynolix.nauticalcalculationlib.tables;

/**
 * Single point on a delta T table: an year and a deltaT value.
 * 
 */
public class TablePoint {
    public double year;

    public double deltaT;

    /**
     * Initializing constructor.
     * 
     * @param year
     * @param deltaT
     */
    public TablePoint(final double year, final double deltaT) {
        // Values are stored exactly as given; nothing checks their order or range.
        this.year = year;
        this.deltaT = deltaT;
    }

}
