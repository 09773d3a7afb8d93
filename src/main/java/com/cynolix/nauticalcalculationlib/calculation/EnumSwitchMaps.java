/*
 * Builds three int tables, indexed by enum ordinal, that turn AngleFormat, DisplayMode and
 * ValueFormat constants into case numbers starting at 1, so a switch can branch on a plain int.
 * The static initializer fills all three once, when the class is first used. A slot that is never
 * assigned keeps Java's default 0, and 0 matches none of the case numbers.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.calculation.data.ValueFormat;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.DisplayMode;

// Ordinal lookup tables used by switch statements over these enums.
class EnumSwitchMaps {
    /**
     * Sized by AngleFormat.values().length, so every ordinal has a slot even if a constant gets no
     * case number.
     */
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat = new int[AngleFormat.values().length];
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$ValueType;
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat;

    static {
        // Each store sits in its own try. A NoSuchFieldError for one constant, raised when that
        // constant is absent at run time, then only leaves its slot at 0, and the remaining
        // entries are still filled.
        try {
            // AngleFormat numbering runs GMS 1, GM3 2, GM2 3, GM1 4, G 5, RAD 6; for example, a
            // lookup at AngleFormat.G.ordinal() yields 5.
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat[AngleFormat.GMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat[AngleFormat.GM3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat[AngleFormat.GM2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat[AngleFormat.GM1.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat[AngleFormat.G.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$AngleFormat[AngleFormat.RAD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // This table is sized and filled from DisplayMode, whatever its name says: VALUE maps to 1
        // and TIME to 2.
        $SwitchMap$com$cynolix$nauticalcalculationlib$model$ValueType = new int[DisplayMode.values().length];
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$ValueType[DisplayMode.VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$ValueType[DisplayMode.TIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // ValueFormat is numbered in a different order from AngleFormat, so the same constant name
        // gets different numbers in the two tables: GMS is 1 in the AngleFormat table but 6 here,
        // and RAD is 7 here.
        $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat = new int[ValueFormat.values().length];
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.GM1.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.GM2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.GM3.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.GMS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$calculation$data$ValueFormat[ValueFormat.RAD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
