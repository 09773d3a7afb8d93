/*
 * Base checked exception of the writer, carrying message and cause.
 */
package com.cynolix.toos.pdfwriter.exception;

public class PDFException extends Exception {
	public PDFException(String message, Exception ex) {
		super(message, ex);
	}
}
