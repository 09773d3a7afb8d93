/*
 * InputFilter that accepts an edit only when the whole resulting text parses as a double lying
 * inclusively between the two bounds.
 */
package com.cynolix.nauticalcalculationlib.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class DoubleRangeFilter implements InputFilter {

    private double min;
    private double max;

    public DoubleRangeFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public DoubleRangeFilter(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    /**
     * The bounds may be given in either order, so new DoubleRangeFilter(10, 0) accepts 0 through
     * 10.
     */
    private boolean isInRange(double a, double b, double input) {
        return b > a ? input >= a && input <= b : input >= b && input <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Text as it would read after replacing the edited range
            String newVal = dest.toString().substring(0, dstart)
                    + source.toString()
                    + dest.toString().substring(dend);
            // Any text that is not a complete number throws NumberFormatException here and falls
            // through to rejection.
            double input = Double.parseDouble(newVal);
            if (isInRange(min, max, input)) return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" drops only the typed characters; the replaced range of dest is still
        // removed, so pure deletions always go through.
        return "";
    }
}
