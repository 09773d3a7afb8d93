/*
 * Renders a throwable's full printed stack trace, causes included, into one string.
 */
package com.cynolix.toos.pdfwriter.utility;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utility {

	public static String getStackTrace(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
