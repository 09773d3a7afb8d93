/*
 * Models a declination as a sexagesimal angle built on DmsAngle. It adds north/south wording, sign
 * checks, and degree-minute setters that take a hemisphere flag. Precision and the display format
 * are the only behaviour it sets or overrides.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

/**
 * Declination of a celestial body in -90..+90 degrees, north positive (cardPositive 1), shown in the
 * declination format of the settings with two-digit degrees.
 */
public class Declination extends DmsAngle implements Cloneable {

    public Declination() {
        // precision is set before reset here, and before setDecimalDegrees in the other
        // constructor, so both paths start with the same value.
        precision = 2;
        reset();
    }

    public Declination(double degrees) {
        precision = 2;
        setDecimalDegrees(degrees);
    }

    @Override
    protected AngleFormat getModel() {
        // Read from the shared settings on every call, not stored in the angle.
        return SharedSettings.getInstance().getDeclinationFormat();
    }

    /**
     * The angle in the current format followed by N or S.
     */
    public String formatForMode() {
        // Any cardPositive other than 1 prints S.
        return format() + (cardPositive == 1 ? "N" : "S");
    }

    public double getDegrees() {
        return value;
    }

    public boolean isPositive() {
        return cardPositive == 1;
    }

    public boolean isNegative() {
        // Exact complement of isPositive, so every instance is one or the other; the answer comes
        // from cardPositive, not from value.
        return cardPositive != 1;
    }

    /**
     * card is 1 for north, 0 for south.
     */
    public void setDegreesMinutesSeconds(int degree, int minute, int second, int card) {
        setDegreeMinuteSecond(degree, minute, second, card);
    }

    /**
     * Same call as setDegreesMinutesSeconds, under a second name.
     */
    public void setAngle(int degree, int minute, int second, int card) {
        setDegreeMinuteSecond(degree, minute, second, card);
    }

    public void setDegreesDecimalMinutes(int degree, double minuteDecimal, int card) {
        setDegreeMinuteDecimal(degree, minuteDecimal, card);
    }

    @Override
    public Declination clone() {
        return (Declination) super.clone();
    }
}
