/*
 * Recomputes a route plan on a worker thread and posts it, wrapped in a ResultHolder, as one
 * event. The plan comes from the fragment's waypointErrors, given the plan controller, the
 * departure timestamp in its view and the activity. Its status string tells success from error. No
 * exception is caught here, so a failing calculate posts nothing.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RoutePlan;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

class RoutePlanCalculationThread extends Thread {
    final RoutePlanFragment fragment;

    /**
     * Constructs a background calculation thread for the fragment.
     */
    RoutePlanCalculationThread(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openInActivity();
        AppLog.info(RoutePlanFragment.logTag + " calculate run");
        RoutePlan r =
                fragment.waypointErrors.calculate(fragment.planController, fragment.departureTimestampView.getValue(), fragment.getActivity());

        // An empty status means no error, so the title is reset; the result is still posted below
        // either way.
        if (r.status.isEmpty()) {
            fragment.resetCurrentTitle();
        }

        // The result is posted as an event rather than applied here, because this runs off the UI
        // thread.
        EventBus.getDefault().post(new ResultHolder(fragment, r));
    }

}
