/*
 * Receives limb choices for a MeridianObservationView, stores them in its observationData.limb,
 * and posts an AstroSettingsWrapper on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.data.event.AstroSettingsWrapper;

class MeridianObservationListener implements ObservationTypeListener {

    final MeridianObservationView view;

    MeridianObservationListener(MeridianObservationView view) {
        this.view = view;
    }

    @Override
    public void onTypeChanged(int type) {
        ObservationData observationData = this.view.observationData;
        // Only an actual change is stored and posted, so picking the current limb again sends no
        // event.
        if (observationData.limb!=type) {
            observationData.limb=type;
            org.greenrobot.eventbus.EventBus.getDefault().post(new AstroSettingsWrapper(view.observationData, view.observationType, true));
        }
    }
}
