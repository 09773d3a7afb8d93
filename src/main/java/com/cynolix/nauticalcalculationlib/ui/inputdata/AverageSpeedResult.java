/*
 * Carries the average speed outcome as display strings, with one distance and speed pair each for
 * orthodrome, loxodrome and WGS84; reset turns it into an error display.
 */
package com.cynolix.nauticalcalculationlib.ui.inputdata;

/**
 * Result of the average speed calculation, as display texts; the title carries the error text
 * when the calculation failed.
 */
public class AverageSpeedResult {
    public String title;
    public String averageSpeed;
    public String duration;
    public String orthodromeDistance;
    public String orthodromeSpeed;
    public String loxodromeDistance;
    public String loxodromeSpeed;
    public String wgs84Distance;
    public String wgs84Speed;

    /**
     * Every value becomes "-" so a failed run never shows numbers left from the previous one.
     */
    public void reset(String error) {
        this.title = error;
        averageSpeed = "-";
        duration = "-";
        orthodromeDistance = "-";
        orthodromeSpeed = "-";
        loxodromeDistance = "-";
        loxodromeSpeed = "-";
        wgs84Distance = "-";
        wgs84Speed = "-";
    }
}
