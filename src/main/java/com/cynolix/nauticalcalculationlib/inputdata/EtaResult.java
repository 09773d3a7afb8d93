/*
 * Holds one row of an ETA table: a speed with its ready-to-display duration and ETA strings.
 * EtaResultSet.addResult creates one per call, and toString prints the three values for logging.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Report data on a single calculation with the same speed.
 */

public class EtaResult {

    public String duration;
    public String eta;
    public double speed;

    public EtaResult(EtaResultSet etaResultSet, String duration, String eta, double speed) {
        this.duration = duration;
        this.eta = eta;
        this.speed = speed;

    }

    @Override
    public String toString() {
        return "EtaResult{" +
                "speed=" + speed +
                ", eta='" + eta + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
