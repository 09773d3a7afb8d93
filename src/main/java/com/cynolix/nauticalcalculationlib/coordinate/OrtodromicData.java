package com.cynolix.nauticalcalculationlib.coordinate;

/**
 *
 *         Raggio minore e maggiore terrestre per un calcolo ortodromico, (iniziale e finale)
 */
public class OrtodromicData
{
    /**
     * Initial and final radii are kept separately for the start and end points. All fields start
     * at 0.
     */
    public double initialRadiusMajor=0;
    public double initialRadiusMinor=0;
    public double finalRadiusMajor=0;
    public double finalRadiusMinor=0;
    public double distance = 0;

    @Override
    public String toString()
    {
        // Ri/ri and Rf/rf are the labels for the initial and final major/minor radii.
        return "OrtodromicData [distance=" + distance + ", Ri=" + initialRadiusMajor + ", ri=" + initialRadiusMinor + ", Rf=" + finalRadiusMajor + ", rf=" + finalRadiusMinor + "]";
    }


}
