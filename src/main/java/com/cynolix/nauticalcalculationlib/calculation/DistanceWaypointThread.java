/*
 * Background thread that computes distances between route-plan waypoints into the shared static
 * RoutePlanFragment.resultData, then posts that same object on the default EventBus as a
 * SightingEvent.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

class DistanceWaypointThread extends Thread {

    final RoutePlanFragment owner;

    DistanceWaypointThread(RoutePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startLoading();
        AppLog.info(RoutePlanFragment.logTag + " calcolateDistanceBetweenWaypoint run");
        owner.waypointErrors.calculateDistances(owner.planController, RoutePlanFragment.resultData);
        // Loading is stopped here only when there are no waypoints; otherwise it is still running
        // when the event is posted.
        if (RoutePlanFragment.resultData.waypoints.isEmpty()) {
            owner.stopLoading();
        }

        EventBus.getDefault().post(new SightingEvent(owner, RoutePlanFragment.resultData));
    }
}
