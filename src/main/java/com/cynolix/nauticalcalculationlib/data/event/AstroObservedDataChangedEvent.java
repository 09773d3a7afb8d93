/*
 * Event holding one astro observation with its position index and two flags, changeName and
 * changeTs. Only astroIndex is not final, so it alone can be reassigned after construction.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;

public class AstroObservedDataChangedEvent {

    public final AstroObservationData astro;
    public final boolean changeName;
    public final boolean changeTs;
    public int astroIndex;

    public AstroObservedDataChangedEvent(AstroObservationData astro, int index, boolean changeName, boolean changeTs) {
        this.astro = astro;
        this.changeName = changeName;
        this.astroIndex = index;
        this.changeTs = changeTs;
    }

    @Override
    public String toString() {
        // This reads astro.name directly, so an event built with a null astro throws
        // NullPointerException here.
        return "AstroObservedDataChangedEvent{" +
                "astro name[" + astroIndex + "] =" + astro.name +
                ", changeName=" + changeName +
                ", changeTs=" + changeTs +
                                   '}';
    }
}
