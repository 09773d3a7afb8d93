/*
 * Holds the result of an Aries calculation: mean and true Greenwich hour angle plus the equation
 * of the equinoxes. Only the true hour angle has a degrees-and-minutes formatter.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Aries calculation results.
 */
public class AriesData extends DegreeMinuteData {
    public double meanGha;
    public double trueGha;
    public double equationOfTheEquinoxes;

    /**
     * @return the true gha formatted.
     */
    public String formatTrueGha() {
        // For example, a trueGha of 5.25 becomes 5 degrees and 15.0 minutes, printed as "005°
        // 15.0'".
        return formatAngle(trueGha);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "AriesData [meanGHA=" + meanGha + ", trueGHA=" + trueGha + ", equationOfTheEquinoxes="
                + equationOfTheEquinoxes + "]";
    }
}
