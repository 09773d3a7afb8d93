/*
 * Builds the PDF operators that set stroke width and dash pattern, e.g. width 2 with Outlined
 * gives "2 w [4 4] 0 d".
 */
package com.cynolix.toos.pdfwriter.model;

/**
 * Line width and dash pattern for stroking; Normal is a solid line, the outlined styles dashed
 * with longer dashes.
 */
public class PDFLineStyle {

	private int width;
	private PredefinedLineStyle style;

	public PDFLineStyle(int width, PredefinedLineStyle style) {
		this.width = width;
		this.style = style;
	}

	public String toPdfCommand() {
		String dash;
		switch (style) {
			case OutlinedSmall: dash = "[2 2] 0 d"; break;
			case Outlined: dash = "[4 4] 0 d"; break;
			case OutlinedBig: dash = "[8 4] 0 d"; break;
			// The empty dash array is written rather than left out, so a solid line resets any
			// dash pattern set earlier in the same graphics state.
			default: dash = "[] 0 d"; break;
		}
		return width + " w " + dash;
	}

	public String render() {
		return toPdfCommand();
	}
}
