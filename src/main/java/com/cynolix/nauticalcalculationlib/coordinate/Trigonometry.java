package com.cynolix.nauticalcalculationlib.coordinate;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class Trigonometry
{

    public Trigonometry()
    {
        super();
    }

    public static final BigDecimal ZERO = BigDecimal.ZERO;
    private static final BigDecimal ONE = new BigDecimal(1);
    private static final BigDecimal TWO = new BigDecimal(2);
    private static final BigDecimal SIXTY = new BigDecimal(60);
    private static final BigDecimal EIGHTYSEVEN = new BigDecimal(87);
    public static final BigDecimal NINETY = new BigDecimal(90);
    private static final BigDecimal NINETYTHREE = new BigDecimal(93);
    public static final BigDecimal ONE_EIGHTY = new BigDecimal(180);
    private static final BigDecimal TWO_SIXTYSEVEN = new BigDecimal(267);
    public static final BigDecimal TWO_SEVENTY = new BigDecimal(270);
    private static final BigDecimal TWO_SEVENTYTHREE = new BigDecimal(273);
    public static final BigDecimal THREE_SIXTY = new BigDecimal(360);
    private static final BigDecimal MINUTES_PER_DEGREE = new BigDecimal(60);
    private static final BigDecimal SECONDS_PER_DEGREE = new BigDecimal(3600);

    // Arc Tangent 2 - Full arc tangent using two arguments (i.e. Y and X).

    /**
     * Provide the arc tangent of y/x .
     */
    public BigDecimal atan2Degrees(BigDecimal y, BigDecimal x)
    {
        // DA RADIANTI A GRADI
        return radiansToDegrees(roundSeven(new BigDecimal(Math.atan2(y.doubleValue(), x.doubleValue()))));
    }

    /**
     * Angle results from the inverse functions are in degrees and rounded to 8 places. Inputs
     * outside -1..1 give NaN, which the rounding returns unchanged.
     */
    public double acosDegrees(double value)
    {
        return round(Math.toDegrees(Math.acos(value)));
    }
    public double acosDegreesScaled(double value, int digits)
    {
        return roundTo(Math.toDegrees(Math.acos(value)),digits);
    }

    public double asinDegrees(double value)
    {
        return round(Math.toDegrees(Math.asin(value)));
    }

    public double atanDegrees(double value)
    {
        return round(Math.toDegrees(Math.atan(value)));
    }
    /**
     * The forward functions take degrees and round their result to 8 places.
     */
    public double cosDegrees (double angleDeg)
    {
        return round(Math.cos(Math.toRadians(angleDeg)));
    }
    public double cosDegreesScaled (double angleDeg, int digits)
    {
        return roundTo(Math.cos(Math.toRadians(angleDeg)),digits);

    }
    public double sinDegrees (double angleDeg)
    {
        return round(Math.sin(Math.toRadians(angleDeg)));
    }

    public double sinDegreesScaled (double angleDeg, int digits)
    {
        return roundTo(Math.sin(Math.toRadians(angleDeg)),digits);
    }
    public double tanDegrees (double angleDeg)
    {
        return round(Math.tan(Math.toRadians(angleDeg)));
    }
    /**
     * Unlike the other functions, this one takes its argument in radians.
     */
    public double secant(double value)
    {
        return round((1/Math.cos(value)));
    }

    public BigDecimal divide(BigDecimal dividend, BigDecimal divisor)
    {
        // Using DECIMAL128 stops a non-terminating quotient such as 1/3 from throwing. A zero
        // divisor still throws ArithmeticException.
        return roundSeven(dividend.divide(divisor, MathContext.DECIMAL128));
    }

    /**
     * Rounds the given double to 8 decimal places, using
     * RoundingMode.HALF_UP.
     */
    public double round(Double v) {
        // For example, 0.123456785 becomes 0.12345679.
        return roundTo(v, 8);
    }

    /**
     * Rounds the given double to the specified number of places, using
     * RoundingMode.HALF_UP.
     */
    public double roundTo(Double value, int places) {
        // NaN is returned as is, because BigDecimal cannot hold it. Infinity makes
        // BigDecimal.valueOf throw NumberFormatException.
        return value.isNaN()
                ? value
                : BigDecimal.valueOf(value).
                setScale(
                        places,
                        RoundingMode.HALF_UP).
                doubleValue();
    }

    /**
     * Text of the value rounded HALF_UP to the given places; callers add the unit (" \u00b0", " kts").
     */
    public String formatDecimal(BigDecimal value, int places)
    {
        return value.setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    public String formatDecimal(double value, int places)
    {
        return formatDecimal(BigDecimal.valueOf(value), places);
    }

    public String formatDegrees(double degrees, int places)
    {
        return formatDecimal(degrees, places);
    }

    public String formatDegrees(BigDecimal degrees, int places)
    {
        return formatDecimal(degrees, places);
    }

    // Round to Seven dp.

    /**
     * Provide the supplied value rounded to seven decimal places
     * as a BigDecimal.
     */

    public BigDecimal roundSeven(BigDecimal val)
    {
        // HALF_UP rounding to 7 places: 0.12345675 becomes 0.1234568.
        return val.setScale(7, RoundingMode.HALF_UP);
    }




    public BigDecimal setScale2(BigDecimal number, int scale)
    {
        return number.setScale(scale, RoundingMode.HALF_UP);
    }

    // Tangent

    /**
     * Provide the tangent of the provided value given in degrees.
     */

    public BigDecimal tanD(BigDecimal rad)
    {
        // DA GRADI A RADIANTI
        return roundSeven(new BigDecimal(Math.tan(degreesToRadians(rad).doubleValue())));
    }


    // RadiansToDegrees

    /**
     * Provide the supplied value in radians expressed in degrees as a BigDecimal.
     */

    public BigDecimal radiansToDegrees(BigDecimal rad)
    {
        // new BigDecimal(double) keeps the full binary expansion, and the rounding to 7 places
        // trims it.
        return roundSeven(new BigDecimal(Math.toDegrees(rad.doubleValue())));
    }


    // DegreesToRadians

    /**
     * Provide the supplied value in degrees expressed in radians as a BigDecimal.
     */

    public BigDecimal degreesToRadians(BigDecimal deg)
    {
        return roundSeven(new BigDecimal(Math.toRadians(deg.doubleValue())));
    }

    // Add two BigDecimal values

    /**
     * Provide the sum of the two passed values, rounded to seven decimal places.
     */

    public BigDecimal add3(BigDecimal a, BigDecimal b)
    {
        // The sum is exact before it is rounded to 7 places.
        return roundSeven(a.add(b));
    }

}
