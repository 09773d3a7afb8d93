/*
 * Signals a table header missing a column, always with the same message and a null cause.
 */
package com.cynolix.toos.pdfwriter.exception;

/**
 * Thrown with no cause when a table header column is missing.
 */
public class PDFIncorrectColumnException extends PDFException {
	public PDFIncorrectColumnException() {
		super("A table header column is missing", null);
	}
}
