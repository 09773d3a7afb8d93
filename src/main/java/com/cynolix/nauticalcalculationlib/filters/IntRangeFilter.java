/*
 * InputFilter that accepts an edit only when the whole resulting text parses as an int lying
 * inclusively between the two bounds.
 */
package com.cynolix.nauticalcalculationlib.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class IntRangeFilter implements InputFilter {

    private int min;
    private int max;

    public IntRangeFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public IntRangeFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    /**
     * The bounds work in either order, so IntRangeFilter(59, 0) and IntRangeFilter(0, 59) both
     * accept 0 through 59.
     */
    private boolean isInRange(int a, int b, int input) {
        return b > a ? input >= a && input <= b : input >= b && input <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Text as it would read after replacing the edited range
            String newVal = dest.toString().substring(0, dstart)
                    + source.toString()
                    + dest.toString().substring(dend);
            // Non-numeric text, or digits beyond the int range, throw here and end in rejection.
            int input = Integer.parseInt(newVal);
            if (isInRange(min, max, input)) return null;
        } catch (NumberFormatException nfe) { }
        // An empty result drops only the inserted characters; the deleted part of dest is still
        // removed.
        return "";
    }
}
