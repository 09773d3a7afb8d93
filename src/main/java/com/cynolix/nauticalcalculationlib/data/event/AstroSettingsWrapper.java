/*
 * Pairs a meridian observation, which is fixed once set, with an ObservationTime value that stays
 * public and can be replaced later.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.enums.ObservationTime;

public class AstroSettingsWrapper {

    public final MeridianObservationData astro;
    public ObservationTime settings;
    public AstroSettingsWrapper(MeridianObservationData astro, ObservationTime settings, boolean changeTimeZone) {
        this.astro = astro;
        this.settings = settings;
    }

}
