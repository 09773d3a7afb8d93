package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Data from an observation from a position on Earth.
 */
public class AstroObservationData extends DegreeMinuteData {
    public double rightAscension;
    public double declination;
    public double gha;
    public double sha;
    public double lunarDistance;
    public double altitude;
    public double magnitude;

    /**
     * @return the gha formatted angle
     */
    public String formatGha() {
        // Uses the shared degree and minute format from DegreeMinuteData.
        return formatAngle(gha);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // altitude is not printed.
        return "AstroObservationData [rightAscension=" + rightAscension + ", declination=" + declination
                + ", gha=" + gha + ", sha=" + sha + ", lunarDistance=" + lunarDistance + "]";
    }
}
