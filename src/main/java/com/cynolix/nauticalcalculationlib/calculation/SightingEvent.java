/*
 * Event object carrying one RoutePlan, posted on the default EventBus by DistanceWaypointThread.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RoutePlan;

public class SightingEvent {
    public RoutePlan sighting;

    public SightingEvent(RoutePlanFragment owner, RoutePlan sighting) {
        this.sighting = sighting;
    }
}
