/*
 * Renders a multi-line text block as one PDF object with a hex-encoded content stream. render sets
 * the font and the fill color, then moves to posX, posY. It then appends each ParagraphLine's own
 * commands, and each line steps down from the one before it. If any element of the iterable is not
 * a ParagraphLine, the whole render fails with PDFIncorrectParagraghException and returns no
 * partial output.
 */
package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.adapter.TextAdapter;
import com.cynolix.toos.pdfwriter.exception.PDFIncorrectParagraghException;

public class ParagraphElement extends PDFElement
{
	private Iterable lines;
	private int fontSize;
	private PredefinedFont font;

	public ParagraphElement(Iterable lines, int fontSize, PredefinedFont font, int posX, int posY, PDFColor strokeColor)
	{
		super();
		this.lines = lines;
		this.fontSize = fontSize;
		this.font = font;
		this.posX = posX;
		this.posY = posY;
		this.strokeColor = strokeColor;
	}

	@Override
	public String render() throws PDFIncorrectParagraghException
	{
		StringBuilder objectBuilder = new StringBuilder();
		StringBuilder contentBuilder = new StringBuilder();
		// append returns the same builder, so dictBuilder is objectBuilder with the header already
		// written. The /Length entry is added only after the content size is known.
		StringBuilder dictBuilder = objectBuilder.append(objNumber + " 0 obj\r\n")
			.append("<<\r\n")
			.append("/Filter [/ASCIIHexDecode]\r\n");

		contentBuilder.append("q\r\n");
		contentBuilder.append("BT\r\n");

		contentBuilder.append("/F" + Integer.toString(font.getFontId()) + " " + fontSize + " Tf\r\n");

		if(strokeColor.isDefined())
		{
			contentBuilder.append(strokeColor.getRed() + " " + strokeColor.getGreen() + " " + strokeColor.getBlue() + " rg\r\n");
		}

		contentBuilder.append(posX + " " + posY + " Td\r\n");
		
		contentBuilder.append("14 TL\r\n");

		for(Object line : lines)
		{
			if(line instanceof ParagraphLine)
			{
				contentBuilder.append(((ParagraphLine)line).toPdfCommands());
			}
			else
			{
				throw new PDFIncorrectParagraghException();
			}
		}

		contentBuilder.append("ET\r\n");
		contentBuilder.append("Q\r\n");

		// the stream is hex encoded: two characters per byte plus the closing '>'
		return dictBuilder.append("/Length " + (contentBuilder.length()*2 + 1) + "\r\n")
			 	.append(">>\r\n")
				.append("stream\r\n")
				.append(TextAdapter.hexEncode(contentBuilder.toString()) + ">\r\n")
			 	.append("endstream\r\n")
			 	.append("endobj\r\n")
				.toString();
	}
}
