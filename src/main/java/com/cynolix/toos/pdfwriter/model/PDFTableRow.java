/*
 * Holds a table row's cells as PDFTableColumn objects, with bounds-checked access and insertion
 * and iteration in column order.
 */
package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.exception.PDFBadColumnIndexException;

import java.util.ArrayList;
import java.util.Iterator;

public class PDFTableRow implements IWritable, Iterable {

	protected ArrayList cells = new ArrayList();

	public PDFTableRow() {
	}

	/**
	 * Constructor based on a header. Basically columns are copied and empty cells 
	 * are created.
	 * @param header header whose columns are copied
	 */
	public PDFTableRow(PDFTableHeader header) {
		PDFTableColumn col;
		
		for (Iterator iter = header.iterator(); iter.hasNext();) {
			col = (PDFTableColumn) iter.next();

			// Each new cell copies the header column's width and alignment but starts with empty
			// text, so the row matches the header's layout.
			cells.add(new PDFTableColumn("", col.getWidth(), col.getAlignment()));
		}
	}
	
	public PDFTableColumn getCell(int column) throws PDFBadColumnIndexException {
		if (column < 0 || column >= cells.size())
			throw new PDFBadColumnIndexException();
		else
			return (PDFTableColumn) cells.get(column);
	}

	public int getCellCount() {
		return cells.size();
	}

	public void insertCell(int pos, PDFTableColumn column) throws PDFBadColumnIndexException {
		// pos must be an existing index, so inserting at the end or into an empty row throws; the
		// cell at pos and those after it shift right.
		if (pos < 0 || pos >= cells.size())
			throw new PDFBadColumnIndexException();
		else
			cells.add(pos, column);
	}

	public Iterator iterator() {
		return cells.iterator();
	}
	
}
