/*
 * Holds one moon sample (position, local hour angle and altitude) that MoonTimingCalculator
 * memoizes.
 */
package com.cynolix.nauticalcalculationlib.astro;

import com.cynolix.nauticalcalculationlib.astro.data.MoonData;

class TempResult {
    MoonData position;
    double angle;
    double altitude;

    TempResult(MoonTimingCalculator calculator) {
    }
}
