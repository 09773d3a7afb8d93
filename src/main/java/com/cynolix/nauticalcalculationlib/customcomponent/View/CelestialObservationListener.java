/*
 * Reacts to an observation-type change for a CelestialNavigationObservationView by storing the new
 * selection in the observation's limb field and posting an AstroObservedDataChangedEvent with the
 * observation and the view's index.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import com.cynolix.nauticalcalculationlib.customcomponent.ObservationTypeListener;
import com.cynolix.nauticalcalculationlib.data.event.AstroObservedDataChangedEvent;

import org.greenrobot.eventbus.EventBus;

class CelestialObservationListener implements ObservationTypeListener {
    final CelestialNavigationObservationView view;

    CelestialObservationListener(CelestialNavigationObservationView view) {
        this.view = view;
    }

    @Override
    public void onTypeChanged(int selection)
    {
        // Only a real change posts, so reselecting the current value fires nothing.
        if (view.observation.limb!=selection) {
            view.observation.limb = selection;
            EventBus.getDefault().post(new AstroObservedDataChangedEvent(view.observation, view.index, true, false));
        }
    }
}
