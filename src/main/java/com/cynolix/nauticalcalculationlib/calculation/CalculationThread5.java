package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RoutePlan;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.f_2;

class CalculationThread5 extends Thread {
    final RoutePlanFragment fragment;

    /**
     * Constructs a background calculation thread for the fragment.
     */
    CalculationThread5(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onCalculationStart();
        AppLog.info(RoutePlanFragment.logTag + " calculate run");
        RoutePlan r =
                fragment.waypointErrors.calculate(fragment.planController, fragment.departureTimestampView.getValue(), fragment.getActivity());

        // A route plan with an empty name is treated as an empty result, but the result is still
        // posted below either way.
        if (r.name.isEmpty()) {
            fragment.onEmptyRoutePlan();
        }

        // The result is posted as an event rather than applied here, because this runs off the UI
        // thread.
        f_2.c().k(new ResultHolder(fragment, r));
    }

}
