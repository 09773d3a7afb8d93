/*
 * Checked PDF exception for image I/O failures, carrying message and cause.
 */
package com.cynolix.toos.pdfwriter.exception;

public class PDFImageIOException extends PDFException {
	public PDFImageIOException(String message, Exception ex) {
		super(message, ex);
	}
}
