/*
 * The constants carry no code or text of their own, so only their identity and declaration order
 * tell them apart.
 */
package com.cynolix.nauticalcalculationlib.celestial;

/**
 * Result codes for the AM, M and PM meridian-transit checks; NO_ERROR means the inputs are usable.
 */
public enum MeridianCalculationError {
    NO_ERROR,
    ONLY_ONE_OBSERVATION,
    INVALID_DATA_PM,
    INVALID_DATA_AM,
    M_TIME_MINOR_AM_TIM,
    PM_TIME_MINOR_M_TIM,
    PM_TIME_MINOR_AM_TIM,
    NO_OBSERVATION,//no alcun dato inserito
}
