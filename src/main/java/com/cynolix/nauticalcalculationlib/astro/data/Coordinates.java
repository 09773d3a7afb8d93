/*
 * A mutable pair of doubles with no behaviour; callers give each field its meaning.
 */
package com.cynolix.nauticalcalculationlib.astro.data;

/**
 * Bean for coordinates.
 */
public class Coordinates {
    public double first;
    public double second;
}
