/*
 * Holds only a private constructor, so it cannot be instantiated.
 */
package com.cynolix.toos.pdfwriter.helper;

public class HexStringConverter {

	static {
		"0123456789ABCDEF".toCharArray();
	}
	
	private HexStringConverter() {
	}

}
