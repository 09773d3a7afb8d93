/*
 * Clears an observation on click by resetting the owner view's fields, blanking the true-altitude
 * display, and nulling the observation's altitudes and time. It then posts an unselected
 * CelestialObservationSelectedEvent for that body.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.data.event.CelestialObservationSelectedEvent;

import org.greenrobot.eventbus.EventBus;

class ObservationClearListener implements View.OnClickListener {
    final CelestialBodyView owner;
    final BestCelestialBody observation;

    ObservationClearListener(CelestialBodyView celestialBodyView, BestCelestialBody observation) {
        owner = celestialBodyView;
        this.observation = observation;
    }
    @Override
    public void onClick(View v) {
        owner.resetFields(observation);
        owner.trueAltitudeView.setAltitude(null);
        observation.observedInput.altitude= null;
        observation.observedInput.sextantAltitude= null;
        observation.observationTime = null;
        // The event is built after the nulling, so it carries null altitudes, a null time and
        // selected false.
        EventBus.getDefault().post(new CelestialObservationSelectedEvent(observation.name, false,observation.observedInput.altitude, observation.observedInput.sextantAltitude,observation.limb2, observation.observationTime));
    }
}
