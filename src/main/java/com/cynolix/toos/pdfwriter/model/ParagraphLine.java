/*
 * Produces the text commands for one paragraph line, leaving the text position back at the line's
 * left edge.
 */
package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.adapter.TextAdapter;

public class ParagraphLine implements IWritable
{
	private String text;
	private int leading;
	private int indent;
	
	public ParagraphLine(String text, int leading, int indent)
	{
		this.text = text;
		this.leading = leading;
		this.indent = indent;
	}

	public String toPdfCommands()
	{
		// Example: indent 20 and leading 14 give "20 -14 Td" and then "-20 0 Td", so the net move
		// is 14 down with x unchanged.
		String lineStart = indent + " -" + leading + " Td\r\n";
		String textCommand = "(" + TextAdapter.escapeText(text) + ") Tj\r\n"; 
		String indentReset = "-" + Integer.toString(indent).replace(",", ".") + " 0 Td\r\n";
		return lineStart + textCommand + indentReset;
	}
}
