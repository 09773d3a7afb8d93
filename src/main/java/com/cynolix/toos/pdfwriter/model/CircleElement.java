/*
 * Renders a circle as a PDF stream object made of two Bézier curves that join its left and right
 * points, one arching above the centre and one below.
 */
package com.cynolix.toos.pdfwriter.model;

public class CircleElement extends PDFElement {

	private int radius;
	private PDFLineStyle lineStyle;

	/**
	 * Offsets a coordinate by radius times 1.414 and truncates to int: point 100, radius 10 gives
	 * "114" for '+' and "85" for '-' (85.86 truncated); any other sign gives "0".
	 */
	private String controlPoint(int point, int radius, char sign) {
		double retVal = 0;
		
		switch (sign) {
			case '+': retVal = point + radius * 1.414;
				break;
			case '-': retVal = point - radius * 1.414;
				break;
		}
		
		return String.valueOf((int) retVal);
	}
	
	@Override
	public String render() {
		StringBuilder str = new StringBuilder();
		StringBuilder stream = new StringBuilder();
		String streamContent;
		
		// q and Q save and restore graphics state so the colours and line style set here stay
		// local; RG sets stroke and rg sets fill.
		stream.append("q\r\n");
		if (strokeColor.isSet())
			stream.append(strokeColor.getRed() + " " + strokeColor.getGreen() + " " + strokeColor.getBlue() + " RG\r\n");
		if (fillColor.isSet())
			stream.append(fillColor.getRed() + " " + fillColor.getGreen() + " " + fillColor.getBlue() + " rg\r\n");
		stream.append(this.lineStyle.render() + "\r\n");
		stream.append(String.valueOf(this.posX - radius) + " " + String.valueOf(this.posY) + " m" + "\r\n");
		stream.append(String.valueOf(this.posX - radius) + " " + controlPoint(this.posY, radius, '+') + " " + String.valueOf(this.posX + radius) + " " + controlPoint(this.posY, radius, '+') + " " + String.valueOf(this.posX + radius) + " " + String.valueOf(this.posY) + " c" + "\r\n");
		stream.append(String.valueOf(this.posX - radius) + " " + String.valueOf(this.posY) + " m" + "\r\n");
		stream.append(String.valueOf(this.posX - radius) + " " + controlPoint(this.posY, radius, '-') + " " + String.valueOf(this.posX + radius) + " " + controlPoint(this.posY, radius, '-') + " " + String.valueOf(this.posX + radius) + " " + String.valueOf(this.posY) + " c" + "\r\n");
		// B fills and strokes the path.
		stream.append("B\r\n");
		stream.append("Q\r\n");
		streamContent = stream.toString();
		
		str.append(String.valueOf(this.objNumber) + " 0 obj\r\n");
		str.append("<<\r\n");
		// /Length counts the stream body's characters; the line break appended after the body is
		// not counted.
		str.append("/Length " + String.valueOf(streamContent.length()) + "\r\n");
		str.append(">>\r\n");
		str.append("stream\r\n");
		str.append(streamContent + "\r\n");
		str.append("endstream\r\n");
		str.append("endobj\r\n");
		
		return str.toString();
	}

}
