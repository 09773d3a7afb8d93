/*
 * Degree measurement with precision 1 and the degree sign; its value starts null, so format gives
 * "-".
 */
package com.cynolix.nauticalcalculationlib.measure;

public class Degrees
        extends Measurement {
    public Degrees() {
        precision = 1;
        symbol = "\u00b0";
    }
}
