package com.cynolix.nauticalcalculationlib.coordinate;

/**
 *
 *         Raggio minore e maggiore terrestre per un calcolo loxodromico, piu' la distanza
 */
public class LoxodromicData
{
    /**
     * All three fields start at 0 and are public, so the caller fills them in.
     */
    public double radiusMajor=0;
    public double radiusMinor=0;
    public double distance =0;

    @Override
    public String toString()
    {
        // Rv and rv are the labels for the major and minor radius.
        return "LoxodromicData [distance=" + distance + ", Rv=" + radiusMajor + ", rv=" + radiusMinor + "]";
    }

}
