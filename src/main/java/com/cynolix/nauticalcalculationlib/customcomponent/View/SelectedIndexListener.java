/*
 * Records a limb2 selection change on a CelestialBodyView's observation and announces it with a
 * CelestialObservationSelectedEvent.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import com.cynolix.nauticalcalculationlib.customcomponent.ObservationTypeListener;
import com.cynolix.nauticalcalculationlib.data.event.CelestialObservationSelectedEvent;

import org.greenrobot.eventbus.EventBus;

class SelectedIndexListener implements ObservationTypeListener {
    final CelestialBodyView owner;

    SelectedIndexListener(CelestialBodyView celestialBodyView) {
        owner = celestialBodyView;
    }

    @Override
    public void onTypeChanged(int selection)
    {
        if (owner.observation.limb2!=selection) {
            owner.observation.limb2 = selection;
            // Selected is always sent as false here, whatever the checkbox shows. An unchanged
            // selection posts nothing.
            EventBus.getDefault().post(new CelestialObservationSelectedEvent(owner.observation.name, false,owner.observation.observedInput.altitude, owner.observation.observedInput.sextantAltitude,owner.observation.limb2, owner.observation.observationTime));
        }
    }
}
