/*
 * Collects the figures produced for a RoutePlan: start and end UtcOffset, area, timestamp,
 * planning type, labels, title, summary, and four ResultData slots for course, distance, distance
 * to go and speed. Each slot has a clear method that swaps in a blank ResultData and two setters
 * that build a filled one, all passing the same owner through.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.math.BigDecimal;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.DistanceType;

public class ComputedResults {
    public UtcOffset startPoint;
    public UtcOffset endPoint;
    public Coordinate area;
    public long timestamp;
    public DistanceType planningType;
    public String[] labels;
    public ResultData course;
    public ResultData distance;
    public ResultData distanceToGo;
    public String title;
    public String summary;
    public ResultData speed;
    final RoutePlan owner;

    /**
     * The four ResultData slots start as null, so code reading them must expect null until a clear
     * or set method has run; labels, summary and title start empty instead.
     */
    public ComputedResults(RoutePlan owner) {
        this.owner = owner;
        this.startPoint = new UtcOffset();
        this.endPoint = new UtcOffset();
        this.labels = new String[]{};

        this.course = null;
        this.distance = null;
        this.distance = null;
        this.distanceToGo = null;
        this.speed = null;

        summary = "";
        title = "";
    }


    public void clearSpeed() {
        speed = new ResultData(owner);
    }

    /**
     * The two strings and the number become the new ResultData's course, distance and
     * distanceValue fields, in that order; its other fields stay null or zero.
     */
    public void setSpeed(String s2, String s3, BigDecimal bigDecimal) {
        speed = new ResultData(owner, s2, s3, bigDecimal);
    }

    /**
     * Works like setSpeed, but the extra unit string is stored in the new ResultData's speed
     * field.
     */
    public void setSpeedWithUnit(String s1, String s2, BigDecimal bigDecimal, String unit) {
        speed = new ResultData(owner, s1, s2, bigDecimal, unit);
    }


    /**
     * A blank ResultData holds empty strings, zero and "-" placeholders instead of nulls.
     */
    public void clearDistance() {
        distance = new ResultData(owner);
    }

    public void setDistance(String s2, String s3, BigDecimal bigDecimal) {
        distance = new ResultData(owner, s2, s3, bigDecimal);
    }

    public void setDistanceWithUnit(String s1, String s2, BigDecimal bigDecimal, String unit) {
        distance = new ResultData(owner, s1, s2, bigDecimal, unit);
    }

    public void clearCourse() {
        course = new ResultData(owner);
    }

    public void setCourse(String s2, String s3, BigDecimal bigDecimal) {
        course = new ResultData(owner, s2, s3, bigDecimal);
    }

    public void setCourseWithUnit(String s1, String s2, BigDecimal bigDecimal, String unit) {
        course = new ResultData(owner, s1, s2, bigDecimal, unit);
    }

    public void clearDistanceToGo() {
        distanceToGo = new ResultData(owner);
    }

    public void setDistanceToGo(String s2, String s3, BigDecimal bigDecimal) {
        distanceToGo = new ResultData(owner, s2, s3, bigDecimal);
    }

    public void setDistanceToGoWithUnit(String s1, String s2, BigDecimal bigDecimal, String unit) {
        distanceToGo = new ResultData(owner, s1, s2, bigDecimal, unit);
    }
}
