/*
 * Carries no message or cause; only same-package or subclass code constructs it.
 */
package com.cynolix.toos.pdfwriter.exception;

public class PDFImageNotFoundException extends PDFException {
	protected PDFImageNotFoundException() {
		super(null, null);
	}
}
