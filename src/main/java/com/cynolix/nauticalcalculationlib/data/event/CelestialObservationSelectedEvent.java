/*
 * Mutable event describing one named celestial observation. It holds the observation's checked
 * state, two Altitude values (altitude and sextantAltitude), an int limb and a ClockTime. Every
 * field is public and non-final, so receivers can change it.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;

public class CelestialObservationSelectedEvent {

    public String name;
    public boolean isChecked;
    public Altitude altitude;
    public Altitude sextantAltitude;
    public int limb;
    public ClockTime observationTime;

    public CelestialObservationSelectedEvent(String name, boolean isChecked, Altitude altitude, Altitude sextantAltitude, int observationLimb, ClockTime observationTime) {
        this.name = name;
        this.isChecked = isChecked;
        this.altitude = altitude;
        this.sextantAltitude = sextantAltitude;
        // The observationLimb argument is stored as limb without any range check, so any int value
        // is kept.
        this.limb = observationLimb;
        this.observationTime = observationTime;
    }

    /**
     * Because this uses string concatenation, null fields print as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "CelestialObservationSelectedEvent{" +
                "name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", altitude=" + altitude +
                ", sextantAltitude=" + sextantAltitude +
                ", limb=" + limb +
                ", observationTime=" + observationTime +
                '}';
    }
}
