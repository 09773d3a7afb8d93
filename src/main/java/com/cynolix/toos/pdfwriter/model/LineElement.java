/*
 * Renders a straight line segment as a PDF stream object, drawn from its start point to its end
 * point with a given width and colour.
 */
package com.cynolix.toos.pdfwriter.model;

public class LineElement extends PDFElement {

	private int endX;
	private int endY;
	private PDFLineStyle lineStyle;
	
	/**
	 * Only stroke colour and a Normal line style are set; the fill colour stays unset.
	 */
	public LineElement(int posX, int posY, int endX, int endY, int borderWidth, PredefinedColor borderColorN) {
		this.posX = posX;
		this.posY = posY;
		this.endX = endX;
		this.endY = endY;
		
		this.strokeColor = new PDFColor(borderColorN);
		this.lineStyle = new PDFLineStyle(borderWidth, PredefinedLineStyle.Normal);
	}
	
	@Override
	public String render() {
		StringBuilder str = new StringBuilder();
		StringBuilder stream = new StringBuilder();
		String streamContent;
		
		if (this.strokeColor.isSet())
			stream.append(this.strokeColor.getRed() + " " + this.strokeColor.getGreen() + " " + this.strokeColor.getBlue() + " RG\n");
		stream.append("q\n");
		stream.append(this.lineStyle.render() + "\n");
		// m moves to the start point, l adds a segment to the end point and S strokes it.
		stream.append(String.valueOf(this.posX) + " " + String.valueOf(this.posY) + " m\n");
		stream.append(String.valueOf(this.endX) + " " + String.valueOf(this.endY) + " l\n");
		stream.append("S\n");
		stream.append("Q\n");
		streamContent = stream.toString();
		
		str.append(String.valueOf(this.objNumber) + " 0 obj\n");
		str.append("<<\n");
		// /Length counts body characters with single-newline endings, excluding the newline
		// written after the body.
		str.append("/Length " + String.valueOf(streamContent.length()) + "\n");
		str.append(">>\n");
		str.append("stream\n");
		str.append(streamContent + "\n");
		str.append("endstream\n");
		str.append("endobj\n");		
		
		return str.toString();
	}
}
