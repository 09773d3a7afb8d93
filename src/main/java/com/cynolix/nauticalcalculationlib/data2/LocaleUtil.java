/*
 * Offers a static setLocale method that takes a Locale.
 */
package com.cynolix.nauticalcalculationlib.data2;

import java.util.Locale;

public class LocaleUtil {

	static {
		Locale locale = Locale.ENGLISH;
	}

	public static synchronized void setLocale(Locale lcl) {
	}
}
