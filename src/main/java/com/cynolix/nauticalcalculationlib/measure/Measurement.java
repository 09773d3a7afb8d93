/*
 * Base for numeric measurements: a nullable Double value plus a rounding precision and a unit
 * symbol that subclasses set in their constructors. format and roundedValue both round through
 * roundTo from Trigonometry, and each treats null and NaN specially. clearValue sets the value
 * back to null.
 */
package com.cynolix.nauticalcalculationlib.measure;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;

public class Measurement
        extends Trigonometry {
    public int precision;
    public String symbol;
    /**
     * Null means "no value": format prints "-" for it and roundedValue returns 0.0.
     */
    public Double value;

    Measurement(Double value) {
        this.value = value;
    }

    Measurement() {
    }

    public String toString() {
        return "value: " + this.value + " <" + this.symbol + "> precision " + this.precision;
    }

    public String format() {
        if (this.value != null && !Double.isNaN(this.value)) {
            return roundTo(this.value, this.precision) + " " + this.symbol;
        } else {
            return "-";
        }
    }

    public double roundedValue() {
        if (this.value == null) {
            return 0.0;
        } else {
            // NaN is returned as is without rounding, while null became 0.0 above, so from this
            // method an unset value and a zero look the same.
            return Double.isNaN(this.value) ? this.value : roundTo(this.value, this.precision);
        }
    }

    public void clearValue() {
        this.value = null;
    }
}
