/*
 * Public-field holder for four nutation results, deltaPsi, deltaEps, eps0 and eps. toString prints
 * them under underscore labels such as delta_psi.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Nutation calculation results
 */
public class NutationData {
    public double deltaPsi;
    public double deltaEps;
    public double eps0;
    public double eps;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "NutationData{" + "delta_psi=" + deltaPsi + ", delta_eps=" + deltaEps + ", eps0=" + eps0
                + ", eps=" + eps + '}';
    }

}
