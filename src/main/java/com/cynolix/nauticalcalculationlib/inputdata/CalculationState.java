/*
 * Holds the text shown for one calculation, along with a Degrees statistics holder,
 * RiseSetTimingData settings, a MoonPhase status and a note flag. reset(label) stores the label,
 * puts "-" in every text field, clears status and the note flag, and clears the statistics value.
 * It leaves items, name and settings as they are.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.List;

import com.cynolix.nauticalcalculationlib.astro.RiseSetTimingData;
import com.cynolix.nauticalcalculationlib.measure.Degrees;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

public class CalculationState {
    public List items;
    public Degrees statistics = new Degrees();
    public RiseSetTimingData settings = new RiseSetTimingData();
    public String name;
    public String label = "";
    public String startText = "";
    public String endText = "";
    public String durationText = "";
    public String intervalText = "";
    public MoonPhase status = null;
    public String speedText = "";
    public String distanceText = "";
    public String bearingText = "";
    public String timeText = "";
    public String noteText = "";
    public boolean hasNote = false;

    public void reset(String label) {
        this.label = label;
        startText = "-";
        endText = "-";
        durationText = "-";
        intervalText = "-";
        status = null;
        speedText = "-";
        distanceText = "-";
        bearingText = "-";
        // The statistics object is cleared in place rather than replaced, so any reference held
        // elsewhere sees the cleared value.
        statistics.clearValue();
        timeText = "-";
        noteText = "-";
        hasNote = false;

    }
}
