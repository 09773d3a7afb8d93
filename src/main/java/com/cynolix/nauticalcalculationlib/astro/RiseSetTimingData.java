/*
 * Carries one day's rise and set times, the twilight bounds around them, and the rise and set
 * azimuths; a null time means that event was not found. SunRiseSetCalculator fills all six times,
 * while MoonTimingCalculator fills only rise and set.
 */
package com.cynolix.nauticalcalculationlib.astro;

import com.cynolix.nauticalcalculationlib.celestial.ClockTime;

public class RiseSetTimingData {
    /**
     * As SunRiseSetCalculator fills them, riseTwilightStart and setTwilightEnd mark the 12-degree
     * depression, and riseTwilightEnd and setTwilightStart mark the 6-degree one.
     */
    public ClockTime riseTwilightStart;
    public ClockTime riseTwilightEnd;
    public ClockTime riseTime;
    public ClockTime setTime;
    public ClockTime setTwilightStart;
    public ClockTime setTwilightEnd;
    /**
     * Azimuths default to 0 and carry meaning only when the matching time is non-null.
     */
    public double riseAzimuth;
    public double setAzimuth;

    public RiseSetTimingData() {
        this.riseTwilightStart = null;
        this.riseTwilightEnd   = null;
        this.riseTime = null;
        this.setTime = null;
        this.setTwilightStart = null;
        this.setTwilightEnd   = null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RiseSetTimingData{");
        if(riseTwilightStart != null) sb.append(", riseTwilightStart=").append(riseTwilightStart.formatHms());
        if(riseTwilightEnd != null)   sb.append(", riseTwilightEnd=").append(riseTwilightEnd.formatHms());
        if(riseTime != null) {
            sb.append(", rise=").append(riseTime.formatHms());
            sb.append(", riseAzimuth=").append(this.riseAzimuth);
        }
        if(setTime != null) {
            sb.append(", set=").append(setTime.formatHms());
            sb.append(", setAzimuth=").append(this.setAzimuth);
        }
        if(setTwilightStart != null) sb.append(", setTwilightStart=").append(setTwilightStart.formatHms());
        if(setTwilightEnd != null) {
            sb.append(", setTwilightEnd=").append(setTwilightEnd.formatHms());
            sb.append(")");
        }
        return sb.toString();
    }
}
