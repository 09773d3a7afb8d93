/*
 * Bundles the declination, the two altitudes, the local hour angle and the polar angle of one
 * observation. The fields stay null until initialize creates fresh objects, and toString prints
 * whichever are present.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;

public class ObservedInputData {
    public Declination declination;
    public Altitude altitude;
    public Altitude sextantAltitude;
    public SexagesimalAngle localHourAngle;
    public PolarAngle polarAngle;

    /**
     * Replaces every field with a new object, dropping any earlier values.
     */
    public void initialize() {
        this.declination = new Declination();
        this.altitude = new Altitude();
        this.sextantAltitude = new Altitude();
        this.localHourAngle = new SexagesimalAngle();
        this.polarAngle = new PolarAngle();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The bracket pair comes first, then each non-null field as name=value with a trailing
        // comma and space. With only altitude set, the result is ObservedInputData
        // []altitude=<value>, .
        builder.append("ObservedInputData [");
        builder.append("]");
        if (altitude != null) {
            builder.append("altitude=");
            builder.append(altitude.getValue());
            builder.append(", ");
        }

        if (sextantAltitude != null) {
            builder.append("sextantAltitude=");
            builder.append(sextantAltitude.getValue());
            builder.append(", ");
        }
        if (localHourAngle != null) {
            builder.append("localHourAngle=");
            // The hour angle prints through formatByMode and the polar angle through format, while
            // the others print their getValue.
            builder.append(localHourAngle.formatByMode());
            builder.append(", ");
        }

        if (polarAngle != null) {
            builder.append("polarAngle=");
            builder.append(polarAngle.format());
            builder.append(", ");
        }

        if (declination != null) {
            builder.append("declination=");
            builder.append(declination.getValue());
            builder.append(", ");
        }

        return builder.toString();
    }
}
