/*
 * A plain mutable holder: the constructor copies the three values without checking any range, and
 * the public fields can be changed afterwards.
 */
package com.cynolix.nauticalcalculationlib.celestial2;

/**
 * A navigation star of the ABC tables' list: name, right ascension and declination in whole degrees.
 */
public class Star {
    public String name;
    public int rightAscension;
    public int declination;

    public Star(String name, int rightAscension, int declination) {
        this.name = name;
        this.rightAscension = rightAscension;
        this.declination = declination;
    }
}
