/*
 * Represents a Greenwich hour angle on top of SexagesimalAngle, adding a degree-and-decimal-minute
 * setter, a one-decimal-minute format and a typed clone; storage and formatting live in the base
 * class.
 */
package com.cynolix.nauticalcalculationlib.celestial;

/**
 * Greenwich hour angle, 0..360 degrees westward, entered and shown as degrees and decimal minutes.
 */
public class GreenwichHourAngle extends SexagesimalAngle implements Cloneable {

    public GreenwichHourAngle() {
        super();
    }

    public void set(int degree, double minuteDecimal) {
        setDegreeMinuteDecimal(degree, minuteDecimal);
    }

    public String formatDegMinDecimal1() {
        return formatMinutes1();
    }

    @Override
    public GreenwichHourAngle clone() {
        return (GreenwichHourAngle) super.clone();
    }
}
