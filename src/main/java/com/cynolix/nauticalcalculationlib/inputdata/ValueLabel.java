/*
 * Pairs a value string with a unit; reset puts the given text in unit and the placeholder "-" in
 * value.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class ValueLabel {

    public String value;
    public String unit;

    public ValueLabel() {

    }

    public void reset(final String title) {
        this.unit = title;
        this.value = "-";
    }

    public void setValue(String value) {
        this.value = value;
    }
}
