/*
 * Mutable holder for one string; text stays null until setText is called.
 */
package com.cynolix.nauticalcalculationlib.calculation;

public class TextHolder {

    public String text;

    public TextHolder(CompassDetectionsFragment owner) {

    }

    public void setText(String t) {
        text = t;
    }
}
