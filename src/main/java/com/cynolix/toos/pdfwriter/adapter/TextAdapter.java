/*
 * Turns strings into what the PDF content streams need: widths, text trimmed or wrapped to a
 * width, and escaped or hex-encoded strings. Each measuring method builds its own Paint through
 * paint(), and wrapText reuses fitText to split words too long for a line.
 */
package com.cynolix.toos.pdfwriter.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.cynolix.toos.pdfwriter.model.ParagraphLine;
import com.cynolix.toos.pdfwriter.model.PredefinedFont;

import java.util.ArrayList;

/**
 * Measures, wraps and encodes text for the content streams. Widths are measured with an Android
 * Paint in the family and style closest to the PDF font (Helvetica sans serif, Times serif,
 * Courier monospace).
 */
public class TextAdapter {

	/**
	 * The family is chosen by code / 4 (0 Helvetica, 1 Times, 2 Courier); Symbol and ZapfDingbats,
	 * codes 12 and 13, give 3 and fall to sans serif in normal style.
	 */
	private static Paint paint(int fontSize, PredefinedFont font, int flags) {
		Paint paint = new Paint(flags);
		Typeface family;
		switch (font.getCode() / 4) {
			case 1: family = Typeface.SERIF; break;
			case 2: family = Typeface.MONOSPACE; break;
			default: family = Typeface.SANS_SERIF; break;
		}
		// Within a family the code order normal, bold, italic, bold italic is Typeface's own.
		paint.setTypeface(Typeface.create(family, font.getCode() < 12 ? font.getCode() % 4 : Typeface.NORMAL));
		paint.setTextSize(fontSize);
		return paint;
	}

	public static int getTextWidth(String text, int fontSize, PredefinedFont font) {
		return (int) Math.ceil(paint(fontSize, font, 0).measureText(text));
	}

	/**
	 * Cuts the text at the end until it fits the width.
	 */
	public static String fitText(String text, int fontSize, PredefinedFont font, int width) {
		Paint paint = paint(fontSize, font, 0);
		String fitted = text;
		// One character goes per pass, measured each time; if not even one character fits, the
		// result is empty.
		while (fitted.length() > 0 && paint.measureText(fitted) > width)
			fitted = fitted.substring(0, fitted.length() - 1);
		return fitted;
	}

	/**
	 * Breaks the text into lines no wider than width, at line breaks and between words (a word
	 * wider than the line is cut); each line moves down fontSize + 4 points.
	 */
	public static Iterable wrapText(String text, int fontSize, PredefinedFont font, int width, int flags) {
		Paint paint = paint(fontSize, font, flags);
		ArrayList lines = new ArrayList<ParagraphLine>();
		int leading = fontSize + 4;
		// The -1 limit keeps empty pieces, so "a\n\nb" gives three lines with the middle one
		// empty, and a text ending in "\n" ends with an empty line.
		for (String paragraph : text.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				// A word that fits joins the line; an empty word from doubled spaces on an empty
				// line is taken as well, so the line stays empty rather than being emitted.
				if (paint.measureText(candidate) <= width || line.length() == 0 && word.isEmpty()) {
					line.setLength(0);
					line.append(candidate);
					continue;
				}
				if (line.length() > 0) {
					lines.add(new ParagraphLine(line.toString(), leading, 0));
					line.setLength(0);
				}
				while (word.length() > 1 && paint.measureText(word) > width) {
					String part = fitText(word, fontSize, font, width);
					// Taking at least one character keeps the loop moving when the width is
					// narrower than any single character.
					if (part.isEmpty()) part = word.substring(0, 1);
					lines.add(new ParagraphLine(part, leading, 0));
					word = word.substring(part.length());
				}
				// The rest of the word, at most one line wide or a single character, opens the
				// next line.
				line.append(word);
			}
			lines.add(new ParagraphLine(line.toString(), leading, 0));
		}
		return lines;
	}

	/**
	 * Escapes the characters that end or escape a PDF string.
	 */
	public static String escapeText(String text) {
		// Backslashes are escaped first; escaped later, they would double the backslashes just put
		// before the parentheses.
		return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
	}

	/**
	 * Two hex digits per character in the fonts' WinAnsi (Latin-1) code, e.g. "A°" gives "41B0";
	 * characters outside it become '?'.
	 */
	public static String hexEncode(String text) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Because c is at most 0xFF after this, each character gives exactly two hex digits.
			if (c > 0xFF) c = '?';
			hex.append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 0xF));
		}
		return hex.toString();
	}
}
