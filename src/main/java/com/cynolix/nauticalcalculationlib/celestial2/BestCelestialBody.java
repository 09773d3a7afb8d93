package com.cynolix.nauticalcalculationlib.celestial2;

/**
 * Wraps a CelestialBody with flags for ranking; the constructor copies the listed fields one by
 * one, so any field not named there starts at its default.
 */
public  class BestCelestialBody extends CelestialBody {

    public boolean best;
    public boolean selected;
    public int limb2;

    /**
     * selected always starts false and limb2 at 0 whatever the source body holds.
     */
    public BestCelestialBody(CelestialBody cb, boolean best) {
        super(cb.type);
        this.name = cb.name;
        insertInput.d = cb.insertInput.d;
        this.insertInput.h = cb.insertInput.h;
        this.computedAltitude = cb.computedAltitude;
        this.azimuth = cb.azimuth;
        this.insertInput.t = cb.insertInput.t;
        this.insertInput.ogl = cb.insertInput.ogl;
        this.type = cb.type;
        this.error = cb.error;
        this.best = best;
        this.selected = false;
        this.limb2 = 0;
    }

    public String toString() {
        return "BestCelestialBody{isBest=" + this.best + " isSelected=" + this.selected + " limb=" + this.limb2 + " " + super.toString() + "}";
    }
}
