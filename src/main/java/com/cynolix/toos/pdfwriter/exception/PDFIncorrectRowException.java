/*
 * Signals a missing table row, with one fixed message and a null cause.
 */
package com.cynolix.toos.pdfwriter.exception;

/**
 * Thrown with no cause when a table row is missing.
 */
public class PDFIncorrectRowException extends PDFException {
	public PDFIncorrectRowException() {
		super("A table row is missing", null);
	}
}
