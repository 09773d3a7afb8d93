/*
 * Plain public-field holder for the time quantities of one date: year, day fraction, deltaT,
 * several Julian day values and the century terms labelled T, T2, T3 and TE to TE4. Its toString
 * prints every field.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Calendar-related constants calculated from a Julian calendar date.
 */
public class JulianData {
    public int year;
    public double dayFraction;
    public double deltaT;
    public double julianDay;
    public double julianDay0h;
    public double julianDayEphemeris;
    public double centuriesSinceJ2000;
    public double centuriesSquared;
    public double centuriesCubed;
    public double ephemerisCenturies;
    public double ephemerisCenturiesSquared;
    public double ephemerisCenturiesCubed;
    public double ephemerisCenturiesFourth;
    public double tau;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Labels differ from the field names: year prints as ly, julianDay as JD,
        // julianDayEphemeris as JDE and tau as Tau, so the output reads in these short symbols.
        return "JulianData{" + "ly=" + year + ", dayfraction=" + dayFraction + ", deltaT=" + deltaT + ", JD="
                + julianDay + ", JD0h=" + julianDay0h + ", JDE=" + julianDayEphemeris + ", T="
                + centuriesSinceJ2000 + ", T2=" + centuriesSquared + ", T3=" + centuriesCubed + ", TE="
                + ephemerisCenturies + ", TE2=" + ephemerisCenturiesSquared + ", TE3="
                + ephemerisCenturiesCubed + ", TE4=" + ephemerisCenturiesFourth + ", Tau=" + tau + '}';
    }

}
