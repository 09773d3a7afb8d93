/*
 * Lists the fonts so that declaration order carries meaning: getCode is the ordinal, e.g.
 * Times_Roman 4 plus bold 1 gives 5, Times_Bold. getFontId adds one, so Helvetica is /F1.
 * Reordering the constants would break that arithmetic and TextAdapter's family choice by code /
 * 4.
 */
package com.cynolix.toos.pdfwriter.model;

/**
 * The standard Type1 fonts, in families of four so that a FontStyle code (0 normal, 1 bold,
 * 2 italic, 3 bold italic) added to a family's code gives its styled face. The font id is the
 * number of the page resource /F1, /F2 … that names the font.
 */
public enum PredefinedFont
{
	Helvetica("Helvetica"),
	Helvetica_Bold("Helvetica-Bold"),
	Helvetica_Oblique("Helvetica-Oblique"),
	Helvetica_BoldOblique("Helvetica-BoldOblique"),
	Times_Roman("Times-Roman"),
	Times_Bold("Times-Bold"),
	Times_Italic("Times-Italic"),
	Times_BoldItalic("Times-BoldItalic"),
	Courier("Courier"),
	Courier_Bold("Courier-Bold"),
	Courier_Oblique("Courier-Oblique"),
	Courier_BoldOblique("Courier-BoldOblique"),
	Symbol("Symbol"),
	ZapfDingbats("ZapfDingbats");

	private final String baseFont;

	PredefinedFont(String baseFont) {
		this.baseFont = baseFont;
	}

	public String getBaseFont() {
		return baseFont;
	}

	public int getCode() {
		return ordinal();
	}

	public int getFontId() {
		return ordinal() + 1;
	}

	public static PredefinedFont fromCode(int code) {
		// Codes outside 0 to 13 throw ArrayIndexOutOfBoundsException from the values array.
		return values()[code];
	}
}
