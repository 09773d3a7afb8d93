/*
 * Stores a colour as three 0 to 1 components and hands them out as three-decimal strings for PDF
 * colour operators. A named PredefinedColor is mapped through a fixed RGB table. An Android colour
 * int is taken as it is and tagged colorPrimary, so it counts as set.
 */
package com.cynolix.toos.pdfwriter.model;

import java.util.Locale;

/**
 * An RGB colour with components from 0 to 1 as PDF operators take them; NoColor is unset.
 */
public class PDFColor {

	private PredefinedColor color;
	private float red;
	private float green;
	private float blue;

	public PDFColor(PredefinedColor color) {
		this.color = color;
		setRgb(rgbOf(color));
	}

	/**
	 * From an Android colour int (alpha ignored); it stands for the app's primary colour.
	 */
	public PDFColor(int argb) {
		this.color = PredefinedColor.colorPrimary;
		// Masking drops alpha, e.g. 0x801A237E keeps 0x1A237E, which later formats as "0.102",
		// "0.137" and "0.494".
		setRgb(argb & 0xFFFFFF);
	}

	private void setRgb(int rgb) {
		red = ((rgb >> 16) & 0xFF) / 255f;
		green = ((rgb >> 8) & 0xFF) / 255f;
		blue = (rgb & 0xFF) / 255f;
	}

	private static int rgbOf(PredefinedColor color) {
		switch (color) {
			case White: return 0xFFFFFF;
			case Red: return 0xFF0000;
			case LightRed: return 0xFF8080;
			case DarkRed: return 0x800000;
			case Orange: return 0xFFA500;
			case LightOrange: return 0xFFD080;
			case DarkOrange: return 0xFF8C00;
			case Yellow: return 0xFFFF00;
			case LightYellow: return 0xFFFFE0;
			case DarkYellow: return 0x808000;
			case Blue: return 0x0000FF;
			case LightBlue: return 0xADD8E6;
			case DarkBlue: return 0x00008B;
			case Green: return 0x008000;
			case LightGreen: return 0x90EE90;
			case DarkGreen: return 0x006400;
			case Cyan: return 0x00FFFF;
			case LightCyan: return 0xE0FFFF;
			case DarkCyan: return 0x008B8B;
			case Purple: return 0x800080;
			case LightPurple: return 0xCC99FF;
			case DarkPurple: return 0x4B0082;
			case Gray: return 0x808080;
			case LightGray: return 0xD3D3D3;
			case DarkGray: return 0x404040;
			case colorPrimary: return 0x1A237E;
			// NoColor and any constant not listed above end here as black; isSet still tells
			// NoColor apart.
			default: return 0x000000;
		}
	}

	public boolean isSet() {
		return color != PredefinedColor.NoColor;
	}

	public boolean isDefined() {
		return isSet();
	}

	public PredefinedColor getColor() {
		return color;
	}

	public String getRed() {
		return format(red);
	}

	public String getGreen() {
		return format(green);
	}

	public String getBlue() {
		return format(blue);
	}

	// PDF numbers need a dot whatever the device locale.
	private static String format(float value) {
		// "%.3f" rounds to three decimals, e.g. 26/255 = 0.10196 becomes "0.102".
		return String.format(Locale.US, "%.3f", value);
	}
}
