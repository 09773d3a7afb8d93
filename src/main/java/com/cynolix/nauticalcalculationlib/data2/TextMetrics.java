/*
 * Measures text with a Paint, using font line height.
 */
package com.cynolix.nauticalcalculationlib.data2;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextMetrics {
    public static float getLineHeight(final Paint textPaint) {
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so an ascent of -20 and a descent of 5 give 25.
        return -fm.ascent + fm.descent;
    }

    public static Rect getTextBounds(String text, Paint textPaint) {
        Rect r = new Rect();
        if (text == null || text.length() == 0)
            return null;

        textPaint.getTextBounds(text, 0, text.length(), r);
        // Height becomes full line height whatever the glyphs are; null or empty text returns
        // null.
        r.bottom = r.top + (int) getLineHeight(textPaint);

        return r;

    }
}
