package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.data.inputdata.TrackData;

/**
 * Event carrying a TrackData instance.
 */
public class TrackWrapper {
    public final TrackData model;

    public TrackWrapper(TrackData val) {
        this.model = val;
    }
}
