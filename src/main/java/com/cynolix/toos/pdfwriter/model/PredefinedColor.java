/*
 * Lists named color choices: NoColor, Black and White, then each hue with Light and Dark variants,
 * and colorPrimary last.
 */
package com.cynolix.toos.pdfwriter.model;

public enum PredefinedColor
{
	NoColor,
	
	Black,
	White,
	
	Red,
	LightRed,
	DarkRed,

	Orange,
	LightOrange,
	DarkOrange,

	Yellow,
	LightYellow,
	DarkYellow,

	Blue,
	LightBlue,
	DarkBlue,

	Green,
	LightGreen,
	DarkGreen,

	Cyan,
	LightCyan,
	DarkCyan,

	Purple,
	LightPurple,
	DarkPurple,

	Gray,
	LightGray,
	DarkGray,

	colorPrimary;
}
