package com.cynolix.nauticalcalculationlib.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that caps the digits typed after the first '.' or ','. With maxDecimals 2, "12.34"
 * is accepted and "12.345" is rejected.
 */
public class DecimalPlacesFilter implements InputFilter {

    private final int maxDecimals;

    public DecimalPlacesFilter(int maxDecimals) {
        this.maxDecimals = maxDecimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = dest.toString();
        int decimalPointIndex = -1;
        int decimalPointCount = 0;

        // Builds the text as it would read after the edit, so the check runs on the result and not
        // on the inserted fragment.
        String txt = sourceText.substring(0, dstart)  + source.toString() + dest.toString().substring(dend);
        int len = txt.length();

        for (int i = 0; i < len; i++) {
            char c = txt.charAt(i);
            if (c == '.' || c == ',') {
                decimalPointCount++;
                decimalPointIndex = i;
                // The loop stops at the second separator, which is then rejected below.
                if (decimalPointCount > 1) {
                    break;
                }
            }
        }

        // Check if a dot or comma exists
        if (decimalPointIndex >= 0) {
            // If there is more than one dot or comma, don't accept the new text
            if (decimalPointCount > 1) {
                return "";
            }

            int decimalStartIndex = decimalPointIndex + 1;
            // An edit that ends at or before the separator leaves the decimal digits as they are,
            // so it is accepted even if they already exceed the limit.
            if (dend <= decimalPointIndex) {
                return null; // Allow editing before the decimal point
            }

            // Count the number of decimal places
            int decimalCount = len - decimalStartIndex;
            // decimalCount is every character after the separator. For "3.141", len 5 and
            // separator index 1 give 3.
            if (decimalCount > maxDecimals) {
                // Returning "" makes Android drop the inserted text. Returning null keeps it
                // unchanged.
                return "";
            }
        }

        return null; // Accept the original input
    }
}
