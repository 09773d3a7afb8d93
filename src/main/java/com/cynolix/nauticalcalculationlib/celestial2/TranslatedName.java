/*
 * Pairs a body name with its localized form, looked up once at construction through the
 * CelestialBodyNames singleton, and keeps two numbers, amount and offset, as given.
 */
package com.cynolix.nauticalcalculationlib.celestial2;

import com.cynolix.nauticalcalculationlib.astro.CelestialBodyNames;

public class TranslatedName {
    public TranslatedName(String name, double d, double h) {
        this.name = name;
        this.translatedName = CelestialBodyNames.getInstance().getName(name);
        this.amount = d;
        this.offset = h;
    }
    public String name;
    public String translatedName;
    public  double amount;
    public double offset;
}
