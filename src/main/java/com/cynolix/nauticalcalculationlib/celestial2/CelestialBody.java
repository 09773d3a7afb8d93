/*
 * Base record for one sighted body: the observation data it inherits, plus the body's type, an
 * error text and a moon phase value.
 */
package com.cynolix.nauticalcalculationlib.celestial2;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

public class CelestialBody extends ObservationData {

    public CelestialBody(com.cynolix.nauticalcalculationlib.enums.CelestialBody type) {
        this.type = type;
    }
    
    /**
     * Starts as an empty string rather than null, and toString prints it between quotes.
     */
    public String error = "";
    public MoonPhase position;
    /**
     * Fully qualified because this class shares the simple name CelestialBody with the enum it
     * stores.
     */
    public com.cynolix.nauticalcalculationlib.enums.CelestialBody type;

    public String toString() {
        return "CelestialBody{" +
                "type=" + type +
                ", error='" + error + '\'' + " " + super.toString() + "}";
    }
}
