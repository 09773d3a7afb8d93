/*
 * Signals a paragraph holding something other than a paragraph line, always with one fixed message
 * and a null cause.
 */
package com.cynolix.toos.pdfwriter.exception;

/**
 * Thrown with no cause when a paragraph holds an element that is not a paragraph line.
 */
public class PDFIncorrectParagraghException extends PDFException {
	public PDFIncorrectParagraghException() {
		super("A paragraph holds an element that is not a paragraph line", null);
	}
}
