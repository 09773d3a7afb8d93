/*
 * Holds the display strings of the route correction result and prints all of them in toString.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class RouteCorrectionResultData {

    public String error;
    public String course;
    public String newCourse;
    public String courseCorrection;
    public String distance;
    public String distanceToGo;

    /**
     * Stores the error text and puts the "-" placeholder in all five result fields, so after an
     * error none of them keeps an earlier value or stays null.
     */
    public void setError(String error) {
        this.error = error;
        course = "-";
        newCourse = "-";
        courseCorrection = "-";
        distance = "-";
        distanceToGo = "-";
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("RouteCorrectionResultData{");
        sb.append("error='").append(error).append('\'');
        sb.append(", course='").append(course).append('\'');
        sb.append(", newCourse='").append(newCourse).append('\'');
        sb.append(", courseCorrection='").append(courseCorrection).append('\'');
        sb.append(", distance='").append(distance).append('\'');
        sb.append(", distanceToGo='").append(distanceToGo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
