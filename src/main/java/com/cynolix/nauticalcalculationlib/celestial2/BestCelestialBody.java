/*
 * Wraps an already computed CelestialBody as a candidate the user can pick. It copies the source's
 * name, type, error, computed altitude, azimuth and selected insertInput fields one at a time,
 * then adds three things: a recommended flag, a selected flag and a limb value. toString prints
 * these additions ahead of the inherited description.
 */
package com.cynolix.nauticalcalculationlib.celestial2;

import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;

public  class BestCelestialBody extends CelestialBody {

    /**
     * Set from the constructor's best argument and printed as isBest by toString.
     */
    public boolean recommended;
    public boolean selected;
    public int limb2;
    /**
     * The observer's own input for this body: both names refer to insertInput.
     */
    public ObservedInputData observed;
    public ObservedInputData observedInput;

    /**
     * The best argument becomes recommended, while selected always starts false and limb2 starts
     * at 0, whatever the source body held.
     */
    public BestCelestialBody(CelestialBody cb, boolean best) {
        super(cb.type);
        this.name = cb.name;
        // Only declination, altitude, localHourAngle and polarAngle are carried over from the
        // source's insertInput.
        insertInput.declination = cb.insertInput.declination;
        this.insertInput.altitude = cb.insertInput.altitude;
        this.computedAltitude = cb.computedAltitude;
        this.azimuth = cb.azimuth;
        this.insertInput.localHourAngle = cb.insertInput.localHourAngle;
        this.insertInput.polarAngle = cb.insertInput.polarAngle;
        this.type = cb.type;
        this.error = cb.error;
        this.recommended = best;
        this.observed = insertInput;
        this.observedInput = insertInput;
        this.selected = false;
        this.limb2 = 0;
    }

    public String toString() {
        return "BestCelestialBody{isBest=" + this.recommended + " isSelected=" + this.selected + " limb=" + this.limb2 + " " + super.toString() + "}";
    }
}
