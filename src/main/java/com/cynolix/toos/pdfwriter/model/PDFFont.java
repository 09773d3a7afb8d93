/*
 * Writes one font dictionary naming a standard Type1 face, with lines ending in CRLF. setObjNumber
 * must run before render because the object header uses that number, and fontNumber becomes the
 * /Name entry.
 */
package com.cynolix.toos.pdfwriter.model;

/**
 * A standard Type1 font object; its name /F&lt;number&gt; is the one pages list in their resources.
 */
public class PDFFont implements IWritable {

	private PredefinedFont font;
	private int fontNumber;
	private int objNumber;

	public PDFFont(PredefinedFont font, int fontNumber) {
		this.font = font;
		this.fontNumber = fontNumber;
	}

	public int getObjNumber() {
		return objNumber;
	}

	public void setObjNumber(int objNumber) {
		this.objNumber = objNumber;
	}

	/**
	 * For example, Helvetica_Bold with font number 2 and object 7 gives "7 0 obj", "/Name /F2",
	 * "/BaseFont /Helvetica-Bold" and the WinAnsi encoding line.
	 */
	public String render() {
		StringBuilder str = new StringBuilder();
		str.append(objNumber + " 0 obj\r\n");
		str.append("<<\r\n");
		str.append("/Type /Font\r\n");
		str.append("/Subtype /Type1\r\n");
		str.append("/Name /F" + fontNumber + "\r\n");
		str.append("/BaseFont /" + font.getBaseFont() + "\r\n");
		// Symbol and ZapfDingbats have their own built-in encoding.
		if (font != PredefinedFont.Symbol && font != PredefinedFont.ZapfDingbats)
			str.append("/Encoding /WinAnsiEncoding\r\n");
		str.append(">>\r\n");
		str.append("endobj\r\n");
		return str.toString();
	}
}
