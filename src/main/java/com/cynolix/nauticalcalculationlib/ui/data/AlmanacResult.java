/*
 * Holds one almanac calculation's outcome as ready-to-show strings, together with the rise/set
 * data and the observation rows. The fields are set directly, and on failure setErrorAndClear
 * turns the whole object into an error display in one call.
 */
package com.cynolix.nauticalcalculationlib.ui.data;

import com.cynolix.nauticalcalculationlib.astro.RiseSetTimingData;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;
import com.cynolix.nauticalcalculationlib.inputdata.FieldEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result of the nautical almanac calculation for the selected body, as display texts, with the
 * rise/set timing and the rows of the observation table. hasError is set when the body is below
 * the horizon or the calculation failed; the title carries the error text.
 */
public class AlmanacResult {
    public String title;
    public String gha;
    public String lha;
    public String polarAngle;
    public String declination;
    public String altitude;
    public String semiDiameter;
    public MoonPhase moonPhase;
    public Azimuth azimuth = new Azimuth();
    public boolean hasError;
    public RiseSetTimingData timing;
    public String riseTwilightText;
    public String riseText;
    public String setText;
    public String setTwilightText;
    public List<FieldEntry> observationRows = new ArrayList<>();

    /**
     * Every text becomes "-" and the azimuth and row list become fresh objects, so no value from
     * an earlier successful run stays visible; timing is the one field left as it was.
     */
    public void setErrorAndClear(String error) {
        this.title = error;
        hasError = true;
        gha = "-";
        lha = "-";
        polarAngle = "-";
        declination = "-";
        altitude = "-";
        semiDiameter = "-";
        moonPhase = null;
        azimuth = new Azimuth();
        riseTwilightText = "-";
        riseText = "-";
        setText = "-";
        setTwilightText = "-";
        observationRows = new ArrayList<>();
    }

    /**
     * Azimuth of the body, in degrees.
     */
    public static class Azimuth {
        public double azimuthValue;

        /**
         * Locale.ENGLISH keeps the decimal dot on any device, e.g. 87.26 gives "87.3 °".
         */
        public String format() {
            return String.format(Locale.ENGLISH, "%.1f °", azimuthValue);
        }

        public double formatValue() {
            return azimuthValue;
        }
    }
}
