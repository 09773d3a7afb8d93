/*
 * Saves an observation on click by stamping it with the current clock time and letting the owner
 * view apply its computed data. It then posts a CelestialObservationSelectedEvent with the
 * checkbox state, unless that step returns true.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.view.View;

import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.data.event.CelestialObservationSelectedEvent;

import org.greenrobot.eventbus.EventBus;

class ObservationSaveListener implements View.OnClickListener {
    final CelestialBodyView owner;
    final BestCelestialBody observation;

    ObservationSaveListener(CelestialBodyView celestialBodyView, BestCelestialBody observation) {
        this.owner = celestialBodyView;
        this.observation = observation;
    }
    @Override
    public void onClick(View v) {
        // The time is set before applyComputedData runs, so that call receives the stamped
        // observation. If it returns true, the time stays set but no event is posted.
        observation.observationTime = new ClockTime();
        observation.observationTime.setNow();

        if (owner.applyComputedData(observation)) {
            return;
        }

        EventBus.getDefault().post(new CelestialObservationSelectedEvent(observation.name, owner.selectedCheckBox.isChecked(),observation.observedInput.altitude, observation.observedInput.sextantAltitude,observation.limb2, observation.observationTime));

    }
}
