/*
 * Writes the cross-reference table and trailer that close a PDF. The object count is fixed at
 * construction, offsets arrive one per object through addEntry, and setStartXref must be called
 * before render so startxref holds the right offset.
 */
package com.cynolix.toos.pdfwriter;

import com.cynolix.toos.pdfwriter.model.IWritable;
import com.cynolix.toos.pdfwriter.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PDFTrailer implements IWritable {

	private ArrayList entries = null;
	private int objectCount = 0;
	private long startXref;
	
	public PDFTrailer(int objectCount) {
		this.objectCount = objectCount;
		entries = new ArrayList();
	}
	
	/**
	 * An offset such as "1234" is stored as "0000001234"; calls must come in object-number order
	 * from 1 upward, because the table starts at object 0.
	 */
	public void addEntry(String entry) {
		String entry2;
		
		// left-pad the offset with zeros to 10 digits
		entry2 = StringUtils.repeat('0', 10 - entry.length()) + entry;
		entries.add(entry2);
	}
	
	public String render() {
		StringBuilder str = new StringBuilder();
		
		str.append("xref\r\n");
		// The section covers objects 0 to objectCount, hence objectCount + 1; entry 0 is the fixed
		// free entry, and /Root and /Info assume objects 1 and 2.
		str.append("0 " + String.valueOf(objectCount + 1) + "\r\n");
		str.append("0000000000 65535 f\r\n");
		
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Object item = iter.next();
			
			str.append(item.toString() + " 00000 n\r\n");
		}
		
		str.append("trailer\r\n");
		str.append("<<\r\n");
		str.append("/Size " + String.valueOf(objectCount + 1) + "\r\n");
		str.append("/Root 1 0 R\r\n");
		str.append("/Info 2 0 R\r\n");
		str.append(">>\r\n");
		str.append("startxref\r\n");
		str.append(String.valueOf(startXref) + "\r\n");
		str.append("%%EOF");
		
		return str.toString();
	}

	public void setStartXref(long startXref) {
		this.startXref = startXref;
	}	
}
