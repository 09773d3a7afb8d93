/*
 * Holds one cell's text, width and alignment; the two constructors take the same values with width
 * and alignment in either order and build the same cell.
 */
package com.cynolix.toos.pdfwriter.model;

/**
 * A table cell; in a header it defines its column's title, width and alignment.
 */
public class PDFTableColumn implements IWritable {

	private String text;
	private int width;
	private PredefinedAlignment alignment;

	public PDFTableColumn(String text, PredefinedAlignment alignment, int width) {
		this.text = text;
		this.alignment = alignment;
		this.width = width;
	}

	public PDFTableColumn(String text, int width, PredefinedAlignment alignment) {
		this(text, alignment, width);
	}

	public String getText() {
		return text;
	}

	public int getWidth() {
		return width;
	}

	public PredefinedAlignment getAlignment() {
		return alignment;
	}
}
