/*
 * Holds a single named int constant, cities, with no other behaviour.
 */
package com.cynolix.nauticalcalculationlib;

public final class CityArrayIds {

    public static final int cities = 2131755008;

}
