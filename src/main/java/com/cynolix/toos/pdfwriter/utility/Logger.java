/*
 * Sends debug and error messages to Android's log; the tag is a public mutable static, so a change
 * applies to every later message.
 */
package com.cynolix.toos.pdfwriter.utility;

import android.util.Log;

/**
 * Writes the writer's messages to the Android log under one tag, which the application sets.
 */
public class Logger {
	public static String tag = "pdfwriter";

	public static void debug(String message) {
		Log.d(tag, message);
	}

	public static void error(String message) {
		Log.e(tag, message);
	}
}
