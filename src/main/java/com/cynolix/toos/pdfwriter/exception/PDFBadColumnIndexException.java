package com.cynolix.toos.pdfwriter.exception;

/**
 * This exception is thrown when a column index has been used but it does not exists.
 * To avoid this exception, use getCellCount to check if the column exists.
 * @see com.cynolix.toos.pdfwriter.model.PDFTableRow#getCellCount()
 *
 */
public class PDFBadColumnIndexException extends PDFException {

	/**
	 * Thrown with no cause.
	 */
	public PDFBadColumnIndexException() {
		super("The columnd index does not exist", null);
	}
}
