/*
 * Describes how table rows look: font, font size and background colour, with font and size
 * changeable after construction.
 */
package com.cynolix.toos.pdfwriter.model;

public class PDFTableRowStyle {

	private PredefinedFont textFont;
	private int textSize;
	private PDFColor backgroundColor;
	
	public PDFTableRowStyle(PredefinedFont fontN, int size, PredefinedColor textColorN, PredefinedColor backgroundColorN) {
		textFont = fontN;
		textSize = size;
		new PDFColor(textColorN);
		backgroundColor = new PDFColor(backgroundColorN);
	}

	/**
	 * Returns the predefined colour held by the background PDFColor.
	 */
	public PredefinedColor getBackgroundColor() {
		return backgroundColor.getColor();
	}

	public int getFontSize() {
		return this.textSize;
	}

	public PredefinedFont getFont() {
		return this.textFont;
	}

	public void setFontSize(int fontSize) {
		this.textSize = fontSize;
	}

	public void setFont(PredefinedFont font) {
		this.textFont = font;
	}
	
}
