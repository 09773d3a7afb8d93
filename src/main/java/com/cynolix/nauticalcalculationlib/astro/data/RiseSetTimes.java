/*
 * Holds rise and set clock times with their azimuths. toString shows each time followed by its
 * azimuth in parentheses.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

import com.cynolix.nauticalcalculationlib.celestial.ClockTime;

/**
 * Bean for containing rise and set times of heavenly bodies.
 */
public class RiseSetTimes {
    public ClockTime rise;
    public ClockTime set;
    public double riseAzimuth;
    public double setAzimuth;

    {
        // Both times start null, and toString then prints "null" for an unset time. The azimuths
        // default to 0.0.
        rise = null;
        set = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("RiseSetTimes{");
        sb.append("rise=").append(rise).append("(").append(riseAzimuth).append(")");
        sb.append(", set=").append(set).append("(").append(setAzimuth).append(")");
        sb.append('}');
        return sb.toString();
    }
}
