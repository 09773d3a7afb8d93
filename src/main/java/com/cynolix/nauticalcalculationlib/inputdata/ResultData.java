/*
 * Holds the display strings for one route result (course, distance, distance to go, estimated time
 * and arrival, speed), together with a numeric distance and a duration.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.math.BigDecimal;

public class ResultData {
    public String course;
    public String distance;
    public BigDecimal distanceValue;
    public String distanceToGo;
    public String estimatedTime;
    public String estimatedArrival;
    public long duration;
    public String speed;


    /**
     * Only course, distance and distanceValue are set; the other strings stay null and duration
     * stays 0.
     */
    public ResultData(RoutePlan owner, String course, String distance, BigDecimal distanceValue) {
        this.course = course;
        this.distance = distance;
        this.distanceValue = distanceValue;
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "course='" + course + '\'' +
                ", distance='" + distance + '\'' +
                ", distanceToGo='" + distanceToGo + '\'' +
                ", speed='" + speed + '\'' +
                '}';
    }

    /**
     * Same as the four-argument form, with speed also filled.
     */
    public ResultData(RoutePlan owner, String course, String distance, BigDecimal distanceValue, String speed) {
        this.course = course;
        this.distance = distance;
        this.distanceValue = distanceValue;
        this.speed = speed;
    }

    /**
     * Blank form used by the clear methods: empty strings for course, distance and distance to go,
     * zero for the numbers, and "-" for estimated time, arrival and speed.
     */
    public ResultData(RoutePlan owner) {
        this.course = "";
        this.distance = "";
        this.distanceValue = BigDecimal.ZERO;
        this.distanceToGo = "";
        this.estimatedTime = "-";
        this.estimatedArrival = "-";
        this.duration = 0;
        this.speed = "-";
    }
}
