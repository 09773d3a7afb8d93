/*
 * Declares three separate double-to-double mappings that implementations supply together.
 */
package com.cynolix.nauticalcalculationlib.stars;

public interface AngleFunction {

    public double mapFirst(double x);

    public double mapSecond(double x);

    public double mapThird(double x);
}
