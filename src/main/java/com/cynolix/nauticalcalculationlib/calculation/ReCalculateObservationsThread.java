/*
 * Reruns host.calculateObservations on a worker thread against the fragment's static resultData
 * without recomputing any body position. It then posts that shared object in a FlaggedWrapper
 * flagged false. A failure clears the shared result and sets the localized error text before the
 * post.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.data.event.FlaggedWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

// thread to recalculate the observations upon update request
class ReCalculateObservationsThread extends Thread {

    final NauticalAlmanacFragment host;

    ReCalculateObservationsThread(NauticalAlmanacFragment nav)
    {
        super();
        this.host = nav;
    }

    @Override
    public void run()
    {
        AppLog.info(NauticalAlmanacFragment.TAG + " reCalculateObservations start");

        try {
            // This works on the static resultData in place, so the posted object is the same one
            // every user of that field sees.
            host.calculateObservations(NauticalAlmanacFragment.resultData);
        }
        catch (Exception e) {
            NauticalAlmanacFragment.resultData.setErrorAndClear(host.getString(R.string.error_exception_during_calculation) );
            AppLog.error(NauticalAlmanacFragment.TAG + " reCalculateObservations exception " + e.getMessage());
            e.printStackTrace();
        }

        AppLog.info(NauticalAlmanacFragment.TAG + " reCalculateObservations finish ");
        EventBus.getDefault().post(new FlaggedWrapper(NauticalAlmanacFragment.resultData, false));
    }
}
