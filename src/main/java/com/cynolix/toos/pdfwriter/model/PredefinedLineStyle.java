/*
 * Four line styles; the rectangle elements pass Normal alongside their int style.
 */
package com.cynolix.toos.pdfwriter.model;

public enum PredefinedLineStyle
{
	Normal, OutlinedSmall, Outlined, OutlinedBig;
}
