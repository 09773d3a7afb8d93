/*
 * Renders a single string as one PDF text object with a hex-encoded content stream. The three
 * constructors chain, defaulting the color to Black and the transform to DEGREES_0_ROTATION.
 * render places the text using a Tm matrix built from the transform and the position.
 */
package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.adapter.TextAdapter;

public class TextElement extends PDFElement
{
	private String text;
	private int fontSize;
	private PredefinedFont font;
	private PredefinedTransform transform;

	public TextElement(String text, int fontSize, PredefinedFont font, int posX, int posY)
	{
		this(text, fontSize, font, posX, posY, PredefinedColor.Black);
	}

	public TextElement(String text, int fontSize, PredefinedFont font, int posX, int posY, PredefinedColor color)
	{
		this(text, fontSize, font, posX, posY, color, PredefinedTransform.DEGREES_0_ROTATION);
	}

	public TextElement(String text, int fontSize, PredefinedFont font, int posX, int posY, PredefinedColor color, PredefinedTransform transform)
	{
		this.text = text;
		this.fontSize = fontSize;
		this.font = font;
		this.posX = posX;
		this.posY = posY;
		this.strokeColor = new PDFColor(color);
		this.transform = transform;
	}
	
	@Override
	public String render()
	{
		StringBuilder objectBuilder = new StringBuilder();
		StringBuilder contentBuilder = new StringBuilder();
		// append returns this builder, so dictBuilder already holds the header; /Length is
		// appended once the content has been built.
		StringBuilder dictBuilder = objectBuilder.append(objNumber + " 0 obj\n")
			.append("<<\n")
			.append("/Filter [/ASCIIHexDecode]\n");

		contentBuilder.append("q\n");
		contentBuilder.append("BT\n");

		contentBuilder.append("/F" + font.getFontId() + " " + fontSize + " Tf\n");

		// In the default render mode text is painted with the nonstroking color, which is why rg
		// is used for a field named strokeColor.
		if(strokeColor.isDefined())
		{
			contentBuilder.append(strokeColor.getRed() + " " + strokeColor.getGreen() + " " + strokeColor.getBlue() + " rg\n");
		}

		// The transform's text supplies Tm's leading operands, and posX and posY become its last
		// two, the translation. Tm replaces the text matrix, so the position does not depend on
		// any earlier text.
		contentBuilder.append(transform.toMatrix() + " " + posX + " " + posY + " Tm\r\n");

		contentBuilder.append("(" + TextAdapter.escapeText(text) + ") Tj\n");
		contentBuilder.append("ET\n");
		contentBuilder.append("Q");

		// the stream is hex encoded: two characters per byte plus the closing '>'
		return dictBuilder.append("/Length " + (contentBuilder.length()*2+1) + "\n")
			 	.append(">>\n")
				.append("stream\n")
				.append(TextAdapter.hexEncode(contentBuilder.toString()) + ">\r\n")
			 	.append("endstream\n")
			 	.append("endobj\n")
				.toString();
	}
}
