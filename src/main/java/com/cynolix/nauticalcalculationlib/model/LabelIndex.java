/*
 * Pairs a text label with an integer index, and both are public and mutable.
 */
package com.cynolix.nauticalcalculationlib.model;

public class LabelIndex {

    public String label;
    public int index;

    public LabelIndex(String label, int index) {
        this.label = label;
        this.index = index;
    }

}
