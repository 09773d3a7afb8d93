/*
 * Builds a lookup table that turns each Mode constant into a fixed small case number, indexed by
 * the constant's ordinal. The table is filled once, in a static initializer, when the class is
 * first used. Readers index it with mode.ordinal() and get a number from 1 to 33, or 0 for a
 * constant with no entry. The numbers follow the order of the assignments below, not the order of
 * the ordinals.
 */
package com.cynolix.nauticalcalculation;

import com.cynolix.nauticalcalculationlib.entity.Mode;

/**
 * The table is static and package-private, so any class in this package can read it without
 * creating an instance.
 */
class ModeSwitchMap
{
    /**
     * Sized to Mode.values().length so that every ordinal is a valid index. Slots that are never
     * written keep the int default of 0, which matches none of the assigned numbers.
     */
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode = new int[Mode.values().length];

    /**
     * Each assignment sits in its own try, so one failing constant does not stop the rest of the
     * table from being filled.
     */
    static
    {
        try
        {
            // If Mode at run time has no constant with this name, reading it throws
            // NoSuchFieldError. The catch ignores it, so that constant just gets no number and
            // filling continues.
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // For example, if Route's ordinal were 1, slot 1 would hold 2, and a lookup for Route
            // would yield 2 whatever its position in the enum.
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Route.ordinal()] = 2;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.PointOnLoxodrome.ordinal()] = 3;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.PointOnOrthodrome.ordinal()] = 4;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.PointOnWgs84.ordinal()] = 5;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.CoordinateUtility.ordinal()] = 6;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.AverageSpeed.ordinal()] = 7;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Eta.ordinal()] = 8;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.RoutePlan.ordinal()] = 9;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // The numbers are distinct across all entries, 1 through 33, so every Mode that exists
            // maps to its own case.
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Waypoint.ordinal()] = 10;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.RouteMix.ordinal()] = 11;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.LoxodromeIntersection.ordinal()] = 12;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.LoxodromeFollow.ordinal()] = 13;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.LoxodromeCollision.ordinal()] = 14;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.RouteCorrection.ordinal()] = 15;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Wind.ordinal()] = 16;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Drift.ordinal()] = 17;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Tides.ordinal()] = 18;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.TidalCurrent.ordinal()] = 19;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // A Mode constant added to the enum but not listed here keeps 0, so it falls outside
            // every numbered case.
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.ABCTables.ordinal()] = 20;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Amplitude.ordinal()] = 21;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.CompassError.ordinal()] = 22;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.CompassDetections.ordinal()] = 23;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.NauticalAlmanac.ordinal()] = 24;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.CelestialNavigation.ordinal()] = 25;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.MeridianTransit.ordinal()] = 26;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.CelestialObservation.ordinal()] = 27;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.CoastalNavigation.ordinal()] = 28;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.WheelOver.ordinal()] = 29;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.DraftSurvey.ordinal()] = 30;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Converter.ordinal()] = 31;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Anchorage.ordinal()] = 32;
        } catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // Interpolation gets the highest number, 33. With 33 constants listed and a Mode of
            // exactly those constants, every slot ends up nonzero.
            $SwitchMap$com$cynolix$nauticalcalculationlib$entity$Mode[Mode.Interpolation.ordinal()] = 33;
        } catch (NoSuchFieldError ignored)
        {
        }
    }
}
