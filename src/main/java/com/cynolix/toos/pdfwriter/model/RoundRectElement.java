/*
 * Renders a rounded rectangle as one PDF object built from a single path. The path has four
 * straight edges joined by four cubic Bezier corners and is traced counter-clockwise, starting on
 * the bottom edge. It is then filled and stroked inside q/Q, so the colors and line style do not
 * leak into later content. Corner control points come from float arithmetic, so they appear in the
 * stream with decimals while the other coordinates stay integers.
 */
package com.cynolix.toos.pdfwriter.model;

/**
 * A rectangle with quarter-circle corners built from lines and Bezier curves.
 */
public class RoundRectElement extends PDFElement
{	
	private int width;
	private int height;
	private int radius;
	private PDFLineStyle lineStyle;

	/**
	 * posX and posY are the bottom-left corner; lineStyle is an int handed to PDFLineStyle with
	 * Normal as the fallback style, as for RectangleElement.
	 */
	public RoundRectElement(int posX, int posY, int width, int height, int radius, PredefinedColor strokeColor, PredefinedColor fillColor, int lineStyle)
	{
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
		this.radius = radius;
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

		// The content mixes LF and CRLF line ends; a PDF content parser treats both as whitespace,
		// and /Length counts whatever characters are appended. The path then starts at
		// (posX+radius, posY), just right of the bottom-left arc.
		contentBuilder.append(lineStyle.toPdfCommand() + "\n");
		
		// beginning of rect, move to circle start

		contentBuilder.append(posX + radius);
		contentBuilder.append(' ');
		contentBuilder.append(posY);
		contentBuilder.append(" m\r\n"); // start cursor
		
		// bottom line
		contentBuilder.append(posX + width - radius);
		contentBuilder.append(' ');
		contentBuilder.append(posY);
		contentBuilder.append(" l\n"); // line to

		// Each corner's control points sit 0.4477*radius from the corner, which is about
		// 0.5523*radius from the arc ends, the usual cubic approximation of a quarter circle.
		// Example: posX 0, posY 0, width 100 and radius 10 give a bottom edge from (10,0) to
		// (90,0), then control points (95.523,0) and (100,4.477), ending at (100,10).
		contentBuilder.append(posX + width - radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posY);
		contentBuilder.append(' ');
		contentBuilder.append(posX + width);
		contentBuilder.append(' ');
		contentBuilder.append(posY + radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posX + width);
		contentBuilder.append(' ');
		contentBuilder.append(posY + radius);
		contentBuilder.append(" c\n"); // curve

		// right border
		contentBuilder.append(posX + width);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height - radius);
		contentBuilder.append(" l\n");

		// The top-right corner mirrors the same pattern and ends on the top edge at
		// posX+width-radius.
		contentBuilder.append(posX + width);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height - radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posX + width - radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height);
		contentBuilder.append(' ');
		contentBuilder.append(posX + width - radius);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height);
		contentBuilder.append(" c\n");

		// top border
		contentBuilder.append(posX + radius);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height);
		contentBuilder.append(" l\n");

		// The top-left corner ends on the left edge at posY+height-radius.
		contentBuilder.append(posX + radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height);
		contentBuilder.append(' ');
		contentBuilder.append(posX);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height - radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posX);
		contentBuilder.append(' ');
		contentBuilder.append(posY + height - radius);
		contentBuilder.append(" c\n");

		// left border
		contentBuilder.append(posX);
		contentBuilder.append(' ');
		contentBuilder.append(posY + radius);
		contentBuilder.append(" l\n");

		// The bottom-left corner ends back at the starting point (posX+radius, posY), so the path
		// closes on itself without an h operator.
		contentBuilder.append(posX);
		contentBuilder.append(' ');
		contentBuilder.append(posY + radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posX + radius*0.4477f);
		contentBuilder.append(' ');
		contentBuilder.append(posY);
		contentBuilder.append(' ');
		contentBuilder.append(posX + radius);
		contentBuilder.append(' ');
		contentBuilder.append(posY);
		contentBuilder.append(" c\n");

		// B fills the path with the nonzero winding rule and then strokes it.
		contentBuilder.append("B\r\n");
		contentBuilder.append("Q\r\n");

		// As with the plain rectangle, the trailing CRLF is the end-of-line before endstream and
		// is not counted in /Length.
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
