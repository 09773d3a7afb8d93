/*
 * Declares no fields of its own; the constructor copies the six values, unchecked, into the
 * inherited StarEntry fields in parameter order, so callers must pass them in the catalog's column
 * order.
 */
package com.cynolix.nauticalcalculationlib.stars;

/**
 * A StarCatalog row, with the columns in the order of the catalog's header.
 */
public class Star extends StarEntry {

    /**
     * The catalog argument is not stored, as in the nutation rows.
     */
    public Star(StarCatalog catalog, double rightAscension, double declination, double properMotionRa, double properMotionDec, double parallax, double magnitude) {
        this.rightAscension = rightAscension;
        this.declination = declination;
        this.properMotionRa = properMotionRa;
        this.properMotionDec = properMotionDec;
        this.parallax = parallax;
        this.magnitude = magnitude;
    }
}
