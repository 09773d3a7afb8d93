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
     * This constructor sets the minute mark as symbol, like the one taking an angle.
     */
    public ArcMinutes() {
        this.precision = 1;
        this.symbol = "'";
    }
}
