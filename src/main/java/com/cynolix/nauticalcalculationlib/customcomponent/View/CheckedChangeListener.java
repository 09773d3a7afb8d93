/*
 * Turns a checkbox toggle on a CelestialBodyView into a CelestialObservationSelectedEvent carrying
 * the button's tag as the body name, the new checked state, and the observation's altitudes, limb2
 * and observation time.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.widget.CompoundButton;

import com.cynolix.nauticalcalculationlib.data.event.CelestialObservationSelectedEvent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CelestialBodyView owner;

    CheckedChangeListener(CelestialBodyView celestialBodyView) {
        owner = celestialBodyView;
    }
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The tag is cast to String, so a tag of another type throws ClassCastException.
        String translatedName = (String)buttonView.getTag();
        // Nothing is posted when the new state already equals observation.selected; this listener
        // never writes selected itself.
        if (owner.observation.selected!=isChecked) {
            AppLog.debug(owner.logTag + " onCheckedChanged " + owner.observation.toString());
            EventBus.getDefault().post(new CelestialObservationSelectedEvent(translatedName, isChecked,owner.observation.observedInput.altitude, owner.observation.observedInput.sextantAltitude,owner.observation.limb2, owner.observation.observationTime));
        }
    }
}
