/*
 * Checked PDF exception for buffer errors, carrying message and cause.
 */
package com.cynolix.toos.pdfwriter.exception;

public class PDFBufferErrorException extends PDFException {
	public PDFBufferErrorException(String message, Exception ex) {
		super(message, ex);
	}
}
