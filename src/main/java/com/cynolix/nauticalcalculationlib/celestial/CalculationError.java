/*
 * Enumerates four outcomes: NO_ERROR and three cases about observations.
 */
package com.cynolix.nauticalcalculationlib.celestial;

public enum CalculationError
{
    NO_ERROR,
    ONLY_ONE_OBSERVATION,
    NO_ELIGIBLE_OBSERVATION,
    NO_OBSERVATION
}
