package com.cynolix.nauticalcalculationlib.coordinate;

/**
 *
 *         Raggio minore e maggiore terrestre per un calcolo WGS84, piu' la distanza
 */
public class Wgs84Data
{
    public double initialRadius =0;
    public double finalRadius=0;
    public double distance =0;

    @Override
    public String toString()
    {
        return "Wgs84Data [distance=" + distance + ", Ri=" + initialRadius + ", Rf=" + finalRadius + "]";
    }
}
