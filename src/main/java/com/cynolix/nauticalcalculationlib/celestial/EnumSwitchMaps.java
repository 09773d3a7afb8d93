/*
 * Builds one lookup table per enum that turns a constant's ordinal into a fixed case number
 * starting at 1, so each constant keeps its number whatever order the enum declares it in. Each
 * array is sized from values().length when the class loads, and the static block then fills it
 * once. Slots the block never assigns keep the default 0. Every assignment sits in its own try, so
 * a constant missing from the enum at run time throws NoSuchFieldError, which is swallowed; only
 * that slot stays 0 and the rest are still filled.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.ConverterCategory;
import com.cynolix.nauticalcalculationlib.enums.DistanceUnitType;
import com.cynolix.nauticalcalculationlib.enums.PressureUnit;
import com.cynolix.nauticalcalculationlib.enums.SpeedUnit;
import com.cynolix.nauticalcalculationlib.enums.VolumeUnitType;

/**
 * This class contains a Map of each enum switched upon
 * in code.
 */
class EnumSwitchMaps {
    /**
     * Map of the different {@link ConverterCategory} enum entries.
     */
    static final int[] CONVERTER_CATEGORY_MAP =
        new int[ConverterCategory.values().length];
    /**
     * Map of the different {@link SpeedUnit} enum entries.
     */
    static final int[] SPEED_UNIT_MAP =
            new int[SpeedUnit.values().length];

	/**
	 * Map of the different {@link DistanceUnitType} enum entries.
	 */
	static final int[] DISTANCE_UNIT_MAP =
			new int[DistanceUnitType.values().length];
	/**
	 * Map of the different {@link PressureUnit} enum entries.
	 */

	static final int[] PRESSURE_UNIT_MAP =
			new int[PressureUnit.values().length];
	/**
	 * Map of the different {@link VolumeUnitType} enum entries.
	 */
	static final int[] VOLUME_UNIT_MAP =
			new int[VolumeUnitType.values().length];
	/**
	 * Map of the different {@link AngleFormat} enum entries.
	 */
	static final int[] ANGLE_FORMAT_MAP =
				new int[AngleFormat.values().length];

    // static so we only calculate the integers once.
    static {
        // populate conversion enum maps.
        try {
            // The number is set here, not taken from the ordinal: if STOWAGE were declared third
            // (ordinal 2), slot 2 would hold 1. Only these four categories get a number, so any
            // other ConverterCategory constant maps to 0.
            CONVERTER_CATEGORY_MAP[ConverterCategory.STOWAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            CONVERTER_CATEGORY_MAP[ConverterCategory.PRESSURE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            CONVERTER_CATEGORY_MAP[ConverterCategory.DISTANCE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            CONVERTER_CATEGORY_MAP[ConverterCategory.SPEED.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        /* populate speed enum maps */
        try {
            // Speed units get 1 to 5 in this order. Looking up a constant whose slot was never
            // filled gives 0, which matches none of these numbers.
            SPEED_UNIT_MAP[SpeedUnit.MS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            SPEED_UNIT_MAP[SpeedUnit.KTS.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            SPEED_UNIT_MAP[SpeedUnit.KMH.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            SPEED_UNIT_MAP[SpeedUnit.MPH.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            SPEED_UNIT_MAP[SpeedUnit.FTS.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        /* populate distance enum maps */
        try {
            // Distance units get 1 to 6. Because the index comes from ordinal(), reordering the
            // enum moves entries within the array but leaves each unit's number unchanged.
            DISTANCE_UNIT_MAP[DistanceUnitType.NAUTICAL_MILES.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            DISTANCE_UNIT_MAP[DistanceUnitType.KILOMETER.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            DISTANCE_UNIT_MAP[DistanceUnitType.FOOT.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            DISTANCE_UNIT_MAP[DistanceUnitType.METER.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            DISTANCE_UNIT_MAP[DistanceUnitType.MILES.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            DISTANCE_UNIT_MAP[DistanceUnitType.YARD.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        /* populate pressure enum maps */
        try {
            // Pressure units get 1 to 5. The count is independent of the enum's size: if the enum
            // gains a constant, the array grows through values().length, but the new slot reads 0.
            PRESSURE_UNIT_MAP[PressureUnit.MILLIBAR.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            PRESSURE_UNIT_MAP[PressureUnit.BAR.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            PRESSURE_UNIT_MAP[PressureUnit.PASCAL.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            PRESSURE_UNIT_MAP[PressureUnit.MMHG.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            PRESSURE_UNIT_MAP[PressureUnit.ATMOSPHERE.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        /* populate volume enum maps */
        try {
            // Volume types get 1 to 6, one number per conversion pair, in the order listed here
            // rather than the enum's declared order.
            VOLUME_UNIT_MAP[VolumeUnitType.CUFT_LT.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            VOLUME_UNIT_MAP[VolumeUnitType.CUFT_T.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            VOLUME_UNIT_MAP[VolumeUnitType.CUM_T.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            VOLUME_UNIT_MAP[VolumeUnitType.CUM_LT.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            VOLUME_UNIT_MAP[VolumeUnitType.LT_CUM.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            VOLUME_UNIT_MAP[VolumeUnitType.T_CUM.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }

        /* populate AngleFormat enum Map */
        try {
            // Angle formats get 1 to 6 starting with GMS. As in the other tables, a failed lookup
            // on one constant does not stop the later assignments.
            ANGLE_FORMAT_MAP[AngleFormat.GMS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ANGLE_FORMAT_MAP[AngleFormat.GM3.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ANGLE_FORMAT_MAP[AngleFormat.GM2.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ANGLE_FORMAT_MAP[AngleFormat.GM1.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ANGLE_FORMAT_MAP[AngleFormat.G.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            // RAD takes the last number, 6. A new AngleFormat constant stays at 0 until an
            // assignment like these is added for it.
            ANGLE_FORMAT_MAP[AngleFormat.RAD.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
    }
}
