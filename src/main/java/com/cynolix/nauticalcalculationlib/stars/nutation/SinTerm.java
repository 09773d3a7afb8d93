/*
 * Holds one sine-only term: multipliers for the D, L, L' and F arguments and one amplitude, each
 * copied unchanged from the constructor into public fields.
 */
package com.cynolix.nauticalcalculationlib.stars.nutation;

public class SinTerm {
    public double multiplierD;
    public double multiplierL;
    public double multiplierLPrime;
    public double multiplierF;
    public double amplitude;

    public SinTerm(NutationSeries NutationSeries, double d, double l, double lPrime, double f, double amplitude) {
        this.multiplierD = d;
        this.multiplierL = l;
        this.multiplierLPrime = lPrime;
        this.multiplierF = f;
        this.amplitude = amplitude;
    }
}
