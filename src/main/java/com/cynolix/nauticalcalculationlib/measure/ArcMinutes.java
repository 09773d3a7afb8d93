package com.cynolix.nauticalcalculationlib.measure;

/**
 * Arc-minute measure with one decimal place.
 */
public class ArcMinutes
        extends Measurement {
    public ArcMinutes(Double angle) {
        super(angle);
        this.precision = 1;
        this.symbol = "'";
    }

    /**
     * This constructor sets the degree sign as symbol, while the one taking an angle uses the
     * minute mark.
     */
    public ArcMinutes() {
        this.precision = 1;
        this.symbol = "\u00b0";
    }
}
