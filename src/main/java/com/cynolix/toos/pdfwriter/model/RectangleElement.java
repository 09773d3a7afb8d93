/*
 * Renders an axis-aligned rectangle as one PDF object with an unencoded content stream. The
 * rectangle is filled and stroked with the optional stroke and fill colors inside a q/Q pair, so
 * those settings don't carry over to later content.
 */
package com.cynolix.toos.pdfwriter.model;

public class RectangleElement extends PDFElement
{	
	private int right;
	private int top;
	private PDFLineStyle lineStyle;

	/**
	 * right and top are absolute corner coordinates, not sizes. lineStyle is an int handed to
	 * PDFLineStyle together with Normal.
	 */
	public RectangleElement(int posX, int posY, int right, int top, PredefinedColor strokeColor, PredefinedColor fillColor, int lineStyle)
	{
		this.posX = posX;
		this.posY = posY;
		this.right = right;
		this.top = top;
		this.strokeColor = new PDFColor(strokeColor);
		this.fillColor = new PDFColor(fillColor);
		this.lineStyle = new PDFLineStyle(lineStyle, PredefinedLineStyle.Normal);
	}

	@Override
	public String render()
	{
		StringBuilder objectBuilder = new StringBuilder();
		StringBuilder contentBuilder = new StringBuilder();

		contentBuilder.append("q" + "\r\n");

		if(strokeColor.isDefined())
		{
			contentBuilder.append(strokeColor.getRed() + " " + strokeColor.getGreen() + " " + strokeColor.getBlue() + " RG\r\n");
		}

		if(fillColor.isDefined())
		{
			contentBuilder.append(fillColor.getRed() + " " + fillColor.getGreen() + " " + fillColor.getBlue() + " rg\r\n");
		}

		contentBuilder.append(lineStyle.toPdfCommand() + "\r\n");
		
		// The re operator takes a width and height, so they are derived from the corners: posX 10
		// and right 110 give a width of 100.
		contentBuilder.append(posX + " " + posY + " " + (right - posX) + " " + (top - posY) + " re\r\n");
		contentBuilder.append("B" + "\r\n");
		contentBuilder.append("Q" + "\r\n");

		// /Length counts only the content. The CRLF before endstream is the end-of-line marker
		// that PDF excludes from the stream length.
		return objectBuilder.append(objNumber + " 0 obj\r\n")
			 	.append("<<\r\n")
			 	.append("/Length " + contentBuilder.length() + "\r\n")
			 	.append(">>\r\n")
				.append("stream\r\n")
				.append(contentBuilder + "\r\n")
			 	.append("endstream\r\n")
			 	.append("endobj\r\n")
				.toString();
	}
}
