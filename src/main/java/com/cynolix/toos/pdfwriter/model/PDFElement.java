/*
 * Base for drawable page elements: each holds an object number used in its "N 0 obj" header, a
 * position, and stroke and fill colours, and subclasses produce their own object text in render.
 */
package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.exception.PDFIncorrectParagraghException;

public abstract class PDFElement implements IWritable {

	protected int objNumber;
	
	protected int posX;
	protected int posY;
	
	protected PDFColor strokeColor;
	protected PDFColor fillColor;
	
	public PDFElement() {
		// by default, colors are unset
		strokeColor = new PDFColor(PredefinedColor.NoColor);
		fillColor = new PDFColor(PredefinedColor.NoColor);
	}
	
	public int getObjNumber() {
		return objNumber;
	}
	
	public void setObjNumber(int objNumber) {
		this.objNumber = objNumber;
	}
	
	public abstract String render() throws PDFIncorrectParagraghException;

}
