/*
 * Builds a string of one repeated character, e.g. repeat('-', 3) gives "---".
 */
package com.cynolix.toos.pdfwriter.utils;

public class StringUtils {

	/**
	 * The character repeated count times; a count below one gives an empty string.
	 */
	public static String repeat(char c, int count) {
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < count; i++)
			str.append(c);
		return str.toString();
	}
}
