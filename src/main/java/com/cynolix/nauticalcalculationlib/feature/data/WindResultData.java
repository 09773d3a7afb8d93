/*
 * A plain text holder: setError puts the message in title and a dash in every value field, and
 * leaves details as it was.
 */
package com.cynolix.nauticalcalculationlib.feature.data;

/**
 * Result of the true wind calculation, as display texts; the title carries the error text when
 * the calculation failed.
 */
public class WindResultData {
    public String trueWindDirection;
    public String trueWindSpeed;
    public String trueWindForce;
    public String beaufortTerm;
    public String seaCondition;
    public String effectOnSea;
    public String effectOnLand;
    public String title;
    public String details;

    public void setError(String error) {
        this.title = error;
        trueWindDirection = "-";
        trueWindSpeed = "-";
        trueWindForce = "-";
        beaufortTerm = "-";
        seaCondition = "-";
        effectOnSea = "-";
        effectOnLand = "-";
    }
}
