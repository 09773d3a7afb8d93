/*
 * Holds label, unit and value text; setLabel stores the label and puts "-" in both unit and value.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class TextEntry {
public String label;
public String unit;
public String value;

    public void setLabel(String label) {
        this.label = label;
        unit="-";
        value="-";
    }
}
