/*
 * setError puts the message in title and a dash in every other field, so a failed result still has
 * a placeholder text for each value.
 */
package com.cynolix.nauticalcalculationlib.fragment.data;

/**
 * Result of the loxodrome collision calculation, as display texts; the title carries the error
 * text when the calculation failed.
 */
public class LoxodromeCollisionResult {
    public String title;
    public String meetingPoint;
    public String meetingTime;
    public String shipACourse;
    public String shipBCourse;
    public String shipADistance;
    public String shipBDistance;

    public void setError(String error) {
        this.title = error;
        meetingPoint = "-";
        meetingTime = "-";
        shipACourse = "-";
        shipBCourse = "-";
        shipADistance = "-";
        shipBDistance = "-";
    }
}
