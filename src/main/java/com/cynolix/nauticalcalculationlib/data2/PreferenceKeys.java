/*
 * Four numeric keys, 88 through 91, held as non-final static longs.
 */
package com.cynolix.nauticalcalculationlib.data2;

public class PreferenceKeys {
    public static long FIRST_KEY = 88;
    public static long SECOND_KEY = 89;
    public static long THIRD_KEY = 90;
    public static long FOURTH_KEY = 91;
}
