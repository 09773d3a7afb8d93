/*
 * Holds an elapsed time and a DurationData history; reset clears the history and zeroes
 * elapsedTime.
 */
package com.cynolix.nauticalcalculationlib.celestial;

public class TimeState {
    public long elapsedTime;
    public DurationData history;

    public TimeState() {
        history = new DurationData();
    }

    public void reset() {
        history.reset();
        elapsedTime = 0;
    }
}
