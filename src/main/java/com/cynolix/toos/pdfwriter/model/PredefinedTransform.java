/*
 * Maps each rotation to the matrix string toMatrix returns; only one constant exists.
 */
package com.cynolix.toos.pdfwriter.model;

public enum PredefinedTransform
{
	/**
	 * The a b c d part of a text matrix; no rotation is the identity.
	 */
	DEGREES_0_ROTATION("1 0 0 1");

	private final String matrix;

	PredefinedTransform(String matrix) {
		this.matrix = matrix;
	}

	public String toMatrix() {
		return matrix;
	}
}
