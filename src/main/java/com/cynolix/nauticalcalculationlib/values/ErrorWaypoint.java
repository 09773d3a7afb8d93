package com.cynolix.nauticalcalculationlib.values;

import com.cynolix.nauticalcalculationlib.celestial.RoutePlanCalculator;

/**
 * The route plan calculator as RoutePlanFragment holds it (its waypoint error texts and calculate).
 */
public class ErrorWaypoint extends RoutePlanCalculator {
}
