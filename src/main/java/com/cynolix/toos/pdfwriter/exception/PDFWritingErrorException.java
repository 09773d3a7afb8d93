/*
 * Checked PDF exception for writing failures, carrying message and cause.
 */
package com.cynolix.toos.pdfwriter.exception;

public class PDFWritingErrorException extends PDFException {
	public PDFWritingErrorException(String message, Exception ex) {
		super(message, ex);
	}
}
