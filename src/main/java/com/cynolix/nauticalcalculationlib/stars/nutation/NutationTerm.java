/*
 * Holds one periodic term as public fields: multipliers for the D, L, L' and F arguments plus
 * separate sine and cosine amplitudes, copied unchanged from the constructor arguments.
 */
package com.cynolix.nauticalcalculationlib.stars.nutation;

public class NutationTerm {
    public double multiplierD;
    public double multiplierL;
    public double multiplierLPrime;
    public double multiplierF;
    public double sinAmplitude;
    public double cosAmplitude;

    public NutationTerm(NutationSeries NutationSeries, double d, double l, double lPrime, double f, double sinAmplitude, double cosAmplitude) {
        this.multiplierD = d;
        this.multiplierL = l;
        this.multiplierLPrime = lPrime;
        this.multiplierF = f;
        this.sinAmplitude = sinAmplitude;
        this.cosAmplitude = cosAmplitude;
    }
}
