package com.cynolix.nauticalcalculationlib.tables;

import com.cynolix.nauticalcalculationlib.astro.AstroMath;
import java.util.List;

/**
 * Julian day conversions and deltaT calculation used by astronomical calculations.
 */
public class JulianCalendar extends AstroMath {

    private List deltaTTable;

    /**
     * Basic constructor, initializes deltaT details.
     */
    public JulianCalendar() {
        super();
        // The table is taken once per instance. deltaT interpolates only if its points are in
        // rising year order.
        deltaTTable = new LatitudeTable().points;
    }

    /**
     * Conversion between Julian/Gregorian dates and Julian Day Number (JD).
     * 
     * @param ly
     *            year
     * @param lm
     *            month
     * @param ld
     *            day
     * @param gregorian
     *            adjustment needed if the date is Gregorian.
     * @return the corresponding Julian Day number.
     */
    private double toJulianDay(long ly, long lm, final double ld, final boolean gregorian) {
        long ia, ib, ic, id;
        double jd;

        ib = 0;
        // January and February count as months 13 and 14 of the year before. This puts the leap
        // day at the end of the counted year.
        if (lm < 3) {
            ly--;
            lm += 12;
        }

        /* If the Gregorian calendar is used, correct for the days dropped by the calendar reform. */

        if (gregorian) {
            // Century correction: for 2000, ia=20 and ib=5+2-20=-13, the days dropped by the
            // Gregorian reform.
            ia = floorToLong(ly / 100.0);
            ib = floorToLong(ia / 4.0) + (2 - ia);
        }

        /* Conversion formula. */

        ic = floorToLong(365.25 * (ly + 4716));
        // 30.6001 instead of 30.6 keeps the floor right where the product would be a whole number,
        // e.g. month 14 gives 459, not 458.
        id = floorToLong(30.6001 * (lm + 1));

        // The result is a half-day value because Julian days start at noon. For example, 2000 Jan
        // 1.5 gives 2451545.0.
        jd = ic + id + ld + ib - 1524.5;

        return (jd);

    }

    /**
     * Tells whether the year is a leap year in the Gregorian or Julian calendar.
     */
    private boolean isLeapYear(final long ly, final boolean gregorian) {
        if (gregorian) {
            // In the Gregorian rule, century years are leap years only if divisible by 400; 1900
            // is not, 2000 is.
            if (ly % 100 == 0) {
                return ly % 400 == 0;
            }
            else {
                return ly % 4 == 0;
            }
        }
        else {
            return ly % 4 == 0;
        }
    }

    /**
     * @param jdn
     * @param gregorian
     * @return the year and day fraction.
     */
    private double fromJulianDay(final double jdn, final boolean gregorian) {
        long ia, ib, ic, id, ie, ld, lb, ly, na;
        double jd;

        // Adding 0.5 moves the day start from noon to midnight before the day is cut to a whole
        // number.
        ia = (long) (jdn + 0.5);

        /* If the Gregorian calendar is used, correct the day number before the conversion. */

        if (gregorian) {
            // Takes away the Gregorian century correction that toJulianDay adds, so the date maths
            // below works on the Julian calendar.
            ia = ia + 1 + floorToLong((ia - 1867216.25) / 36524.25) - floorToLong(floorToLong(
                            (ia - 1867216.25) / 36524.25) / 4.0);
        }

        /* Conversion formula. */

        ib = ia + 1524;
        // The 122.1 offset matches the March-start year used in toJulianDay.
        ic = floorToLong((ib - 122.1) / 365.25);
        id = floorToLong(365.25 * ic);
        ie = floorToLong((ib - id) / 30.6001);
        // Day of the month, not needed for the year fraction.
        ld = ib - id - floorToLong(30.6001 * ie);

        // ie maps to month 1 to 14, so lb above 12 wraps back to 1 or 2.
        lb = ie - 1;

        if (lb > 12) {
            lb = lb - 12;
        }

        // January and February belong to the year after the March-start count, hence 4715 instead
        // of 4716.
        if (lb > 2) {
            ly = ic - 4716;
        }
        else {
            ly = ic - 4715;
        }

        /* Conversion from date to day of year and year + fraction of year. */

        na = (isLeapYear(ly, gregorian) ? 366 : 365);

        // Fraction of the year since January 1.0 of that year. For example, a day halfway through
        // a 365-day year gives about ly+0.5.
        jd = ly + (jdn - toJulianDay(ly, 1, 1.0, isGregorianDate(ly, 1, 1.0))) / na;

        return (jd);

    }

    /**
     * deltaT calculation function.
     * 
     * @param jd
     *            the Julian day.
     * @return the result of deltaT calculation method.
     */
    public double deltaT(final double jd) {
        /* Espenak-Meeus deltaT calculation method. */
        double result = 0.0;
        // An empty table skips straight to the formulas in the else branch.
        final int size = deltaTTable.size();
        // Interpolate linearly if the value lies inside the table.
        if (size > 0 && jd >= ((TablePoint) deltaTTable.get(0)).year
                        && jd < ((TablePoint) deltaTTable.get(size - 1)).year) {
            boolean isMinor = false;
            int counter = 0;
            // The range check above ensures a later point exceeds jd, so the loop ends. Since the
            // first point is not above jd, counter-1 is never -1.
            while (!isMinor) {
                isMinor = ((TablePoint) deltaTTable.get(counter)).year > jd;
                if (isMinor) {
                    // Linear step between the two points around jd, scaled by the share of the gap
                    // jd has covered.
                    final double ref = ((jd - ((TablePoint) deltaTTable.get(counter - 1)).year) / (((TablePoint) deltaTTable
                                    .get(counter)).year - ((TablePoint) deltaTTable.get(counter - 1)).year))
                                    * (((TablePoint) deltaTTable.get(counter)).deltaT - ((TablePoint) deltaTTable
                                                    .get(counter - 1)).deltaT);
                    result = ((TablePoint) deltaTTable.get(counter - 1)).deltaT + ref;
                }
                counter++;
            }
        }
        else {
            // Outside the table, deltaT comes from piecewise formulas in the year plus fraction.
            // Each branch takes years below its upper bound.
            final double ly = fromJulianDay(jd, isGregorianJulianDay(jd));
            final double t;
            final double u;
            final double v;
            // Before -500 and from 2150 on, the same parabola around 1820 is used.
            if (ly < -500) {
                t = (ly - 1820) / 100.0;
                result = -20 + 32 * (t * t);
            }
            else if (ly < 500) {
                u = ly / 100.0;
                v = u * u;
                result = 10583.6 - 1014.41 * u + 33.78311 * v - 5.952053 * (v * u) - 0.1798452 * (v * u * u)
                                + 0.022174192 * (v * u * u * u) + 0.0090316521 * (v * u * u * u * u);
            }
            else if (ly < 1600) {
                u = (ly - 1000) / 100.0;
                v = u * u;
                result = 1574.2 - 556.01 * u + 71.23472 * v + 0.319781 * (v * u) - 0.8503463 * (v * u * u)
                                - 0.005050998 * (v * u * u * u) + 0.0083572073 * (v * u * u * u * u);
            }
            else if (ly < 1700) {
                u = (ly - 1600) / 100.0;
                v = u * u;
                // Dividing by the small constant is the same as multiplying by its inverse, about
                // 140.3.
                result = 120 - 98.08 * u - 153.2 * v + (v * u) / 0.007129;
            }
            else if (ly < 1800) {
                u = (ly - 1700) / 100.0;
                v = u * u;
                result = 8.83 + 16.03 * u - 59.285 * v + 133.36 * (v * u) - (v * u * u) / 0.01174;
            }
            else if (ly < 1860) {
                u = (ly - 1800) / 100.0;
                v = u * u;
                result = 13.72 - 33.2447 * u + 68.612 * v + 4111.6 * (v * u) - 37436.0 * (v * u * u)
                                + 121272.0 * (v * u * u * u) - 169900.0 * (v * u * u * u * u)
                                + 87500.0 * (v * u * u * u * u * u);
            }
            else if (ly < 1900) {
                u = (ly - 1860) / 100.0;
                v = u * u;
                result = 7.62 + 57.37 * u - 2517.54 * v + 16806.68 * (v * u) - 44736.24 * (v * u * u)
                                + (v * u * u * u) / 2.33174e-05;
            }
            else if (ly < 1920) {
                u = (ly - 1900) / 100.0;
                v = u * u;
                result = -2.79 + 149.4119 * u - 598.939 * v + 6196.6 * (v * u) - 19700.0 * (v * u * u);
            }
            else if (ly < 1941) {
                u = (ly - 1920) / 100.0;
                v = u * u;
                result = 21.20 + 84.493 * u - 761.00 * v + 2093.6 * (v * u);
            }
            else if (ly < 1961) {
                u = (ly - 1950) / 100.0;
                v = u * u;
                result = 29.07 + 40.7 * u - (v / 0.0233) + (v * u) / 0.002547;
            }
            else if (ly < 1986) {
                u = (ly - 1975) / 100.0;
                v = u * u;
                result = 45.45 + 106.7 * u - (v / 0.026) - (v * u) / 0.000718;
            }
            else if (ly < 2005) {
                u = (ly - 2000) / 100.0;
                v = u * u;
                result = 63.86 + 33.45 * u - 603.74 * v + 1727.5 * (v * u) + 65181.4 * (v * u * u)
                                + 237359.9 * (v * u * u * u);
            }
            else if (ly < 2050) {
                u = (ly - 2000) / 100.0;
                // From 2005 to 2050 a plain quadratic in centuries since 2000 is used.
                result = 62.92 + 32.217 * u + 55.89 * (u * u);
            }
            else if (ly < 2150) {
                u = (ly - 1820) / 100.0;
                result = -205.72 + 56.28 * u + 32 * (u * u);
            }
            else {
                t = (ly - 1820) / 100.0;
                result = -20 + 32 * (t * t);
            }
        }
        return result;
    }

    /**
     * Julian calendar impementation of the isGregorianDate method.
     * 
     * @param year
     * @param month
     * @param day
     * @return if the date is gregorian
     */
    private boolean isGregorianDate(final long year, final long month, final double day) {
        // The Gregorian calendar starts on 1582 October 15; earlier dates use the Julian rule.
        return year > 1582 || (year == 1582 && month > 10) || (year == 1582 && month == 10 && day >= 15);
    }

    private long floorToLong(final double value) {
        final long result;
        // A plain cast cuts toward zero, so negative values are shifted down by one first.
        if (value >= 0L) {
            result = (long) value;
        }
        else {
            // For example, -2.3 gives -3. A whole negative value such as -2.0 gives -3 too.
            result = (long) (value - 1.0);
        }
        return result;
    }

    /**
     * A Gregorian date is as listed: 1582 October 15 or later.
     * 
     * @param julianday
     * @return if the day is a gregorian one
     */
    private boolean isGregorianJulianDay(final double julianday) {
        // 2299160.5 is the Julian day at the start of 1582 October 15, the first Gregorian date.
        return julianday >= 2299160.5;
    }

}
