/*
 * Header row whose cells are table columns, appended one at a time through addColumn.
 */
package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.exception.PDFIncorrectColumnException;

public class PDFTableHeader extends PDFTableRow {

	public void addColumn(PDFTableColumn col) throws PDFIncorrectColumnException {
		if (col instanceof PDFTableColumn)
			cells.add(col);
		else
			throw new PDFIncorrectColumnException();
	}
	
}
