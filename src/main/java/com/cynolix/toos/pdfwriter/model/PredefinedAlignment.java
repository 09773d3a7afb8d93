/*
 * Lists the three alignment values Left, Right and Center, with no behaviour attached.
 */
package com.cynolix.toos.pdfwriter.model;

public enum PredefinedAlignment
{
	Left, Right, Center;
}
