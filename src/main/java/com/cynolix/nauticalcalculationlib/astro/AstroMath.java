/*
 * Supplies degree- and radian-based trig helpers, angle range normalization and half-up decimal
 * rounding. It also publishes the table of body names used for selection: Aries first, then the
 * Sun, Moon and planets, then the stars in alphabetical order.
 */
package com.cynolix.nauticalcalculationlib.astro;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AstroMath {
    /**
     * Array position is the body's order: index 0 is Aries, indexes 1 to 6 are the Sun, Moon,
     * Venus, Mars, Jupiter and Saturn, and the stars begin at index 7.
     */
    public static String[] starNames = {
            "Aries",
            "Sun", "Moon", "Venus", "Mars", "Jupiter", "Saturn",
            "Acamar", "Achernar", "Acrux", "Adhara", "Aldebaran",
            "Alioth", "Alkaid", "Al Na'ir", "Alnilam", "Alphard",
            "Alphecca", "Alpheratz", "Altair", "Ankaa", "Antares",
            "Arcturus", "Atria", "Avior", "Bellatrix", "Betelgeuse",
            "Canopus", "Capella", "Deneb", "Denebola", "Diphda",
            "Dubhe", "Elnath", "Eltanin", "Enif", "Fomalhaut",
            "Gacrux", "Gienah", "Hadar", "Hamal", "Kaus Aust.",
            "Kochab", "Markab", "Menkar", "Menkent", "Miaplacidus",
            "Mirfak", "Nunki", "Peacock", "Polaris", "Pollux",
            "Procyon", "Rasalhague", "Regulus", "Rigel", "Rigil Kent.",
            "Sabik", "Schedar", "Shaula", "Sirius", "Spica",
            "Suhail", "Vega", "Zuben'nubi"
    };

    protected double cosDeg(double angle) {
        return Math.cos(Math.toRadians(angle));
    }

    protected double cosRad(double angle) {
        return Math.cos(this.normalizeRadians(angle));
    }

    /**
     * NaN is returned as is because BigDecimal cannot hold it. Other values round through their
     * decimal string form with HALF_UP, which rounds away from zero: round(2.345, 2) gives 2.35
     * and round(-2.345, 2) gives -2.35.
     */
    public double round(final Double value, final int frac) {
        if (value.isNaN()) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(frac, RoundingMode.HALF_UP).doubleValue();
    }

    protected double sinDeg(double angle) {
        return Math.sin(Math.toRadians(angle));
    }

    protected double tanDeg(double angle) {
        return Math.tan(Math.toRadians(angle));
    }

    /**
     * Adds whole turns until the angle is non-negative, then takes the remainder, so the result
     * lies in [0, 360): -370 becomes 350 and 730 becomes 10.
     */
    protected double normalizeDegrees(double angleDegrees) {
        while (angleDegrees < 0.0D) {
            angleDegrees += 360.0D;
        }

        return angleDegrees % 360.0D;
    }

    /**
     * Same scheme with a full turn of 2π, giving a result in [0, 2π).
     */
    protected double normalizeRadians(double angleRadians) {
        while (angleRadians < 0.0D) {
            angleRadians += 6.283185307179586D;
        }

        return angleRadians % 6.283185307179586D;
    }
}
