/*
 * Builds the PDF page-tree object that lists page object numbers. Pages are added with addKid, the
 * tree gets its own number through setObjNumber, and render writes a /Pages dictionary whose /Kids
 * references follow insertion order.
 */
package com.cynolix.toos.pdfwriter;

import com.cynolix.toos.pdfwriter.model.IWritable;

import java.util.ArrayList;
import java.util.Iterator;

public class PDFPageTree implements IWritable {

	private int kidCount;
	
	private ArrayList kids;
	
	private int objNumber;
	
	public PDFPageTree() {
		kidCount = 0;
		kids = new ArrayList();
	}
	
	public void addKid(int objNum) {
		kids.add(objNum);
		kidCount += 1;
	}
	
	public int getObjNumber() {
		return objNumber;
	}
	
	/**
	 * Returns null instead of an object when no kid was added; with kids 5 and 7 it writes /Count
	 * 2 and /Kids [5 0 R 7 0 R ].
	 */
	public String render() {
		if (kids.size() > 0) {
			StringBuilder str = new StringBuilder();
			
			str.append(String.valueOf(objNumber) + " 0 obj\r\n");
			str.append("<<\r\n");
			str.append("/Type /Pages\r\n");
			str.append("/Count " + String.valueOf(kids.size()) + "\r\n");
			str.append("/Kids [");
			for (Iterator iter = kids.iterator(); iter.hasNext();) {
				Integer item = (Integer) iter.next();
				str.append(String.valueOf(item.intValue()) + " 0 R ");
			}
			str.append("]\r\n");
			
			str.append(">>\r\n");
			str.append("endobj\r\n");
			
			return str.toString();
		} else
			return null;
	}

	public void setObjNumber(int objNumber) {
		this.objNumber = objNumber;
	}
}
