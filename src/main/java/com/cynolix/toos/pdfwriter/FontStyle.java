/*
 * Enumerates four text styles, each carrying an integer code from 0 to 3. A static block indexes
 * every constant by its code, and PDFDocument.resolveFont adds a style's code to the base font's
 * code to pick a PredefinedFont.
 */
package com.cynolix.toos.pdfwriter;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FontStyle {
    NORMAL(0), BOLD(1), ITALIC(2),  BOLD_ITALIC(3);
    @SuppressLint("UseSparseArrays")
    private static final Map stylesByCode = new HashMap<Integer, FontStyle>();

    static {
        for (FontStyle fontStyle : EnumSet.allOf(FontStyle.class))
            stylesByCode.put(fontStyle.getCode(), fontStyle);
    }

    private Integer code;

    FontStyle(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
