/*
 * Holds the results of a route simulation as display strings for the great-circle, rhumb-line,
 * ellipsoidal rhumb-line and WGS84 variants, with an error note and three coordinate objects.
 * resetResult sets every string to "-", stores the given error note and clears the coordinates to
 * null.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

/**
 * Class used to store route simulation results */
public class RouteResultData {
    /**
     * Takes whatever note resetResult is given, which may be null.
     */
    public String error;

    /**
     * The distances, times and positions below are kept as text that has already been formatted,
     * not as numbers.
     */
    public String ortoDistance;
    public String loxoDistance;
    public String loxoEllipsoidalDistance;
    public String ri;
    public String rf;
    public String rv;
    public String rvEllipsoidal;
    public String percentageGain;
    public String percentageLoss;
    public String distanceDifference;
    public String vertexCoordinate;

    public String ortoArrivalTime;
    public String loxoArrivalTime;
    public String loxoEllipsoidalArrivalTime;
    public String ortoDuration;
    public String loxoDuration;
    public String loxoEllipsoidalDuration;

    /**
     * The WGS84 group mirrors the distance, ri, rf, arrival time and duration results computed on
     * that ellipsoid.
     */
    public String wgs84Distance;
    public String wgs84Ri;
    public String wgs84Rf;
    public String wgs84ArrivalTime;
    public String wgs84Duration;

    /**
     * Text of the position reached at the observation time along each route variant.
     */
    public String ortoPositionAtObservationTime;
    public String loxoPositionAtObservationTime;

    /**
     * These coordinates are objects, not text, and are null after resetResult until a result sets
     * them.
     */
    public Coordinate originPosition;
    public Coordinate destinationPosition;
    public Coordinate observationPosition;

    /**
     * Lists every string result in alphabetical order; the three coordinate objects are not
     * included.
     */
    @Override
    public String toString() {
        return "RouteResultData{" +
                "distanceDifference='" + distanceDifference + '\'' +
                ", error='" + error + '\'' +
                ", loxoArrivalTime='" + loxoArrivalTime + '\'' +
                ", loxoDistance='" + loxoDistance + '\'' +
                ", loxoDuration='" + loxoDuration + '\'' +
                ", loxoElliArrivalTime='" + loxoEllipsoidalArrivalTime + '\'' +
                ", loxoElliDuration='" + loxoEllipsoidalDuration + '\'' +
                ", loxoEllisidalDistance='" + loxoEllipsoidalDistance + '\'' +
                ", loxoPositionAtObservationTime='" + loxoPositionAtObservationTime + '\'' +
                ", ortoArrivalTime='" + ortoArrivalTime + '\'' +
                ", ortoDistance='" + ortoDistance + '\'' +
                ", ortoDuration='" + ortoDuration + '\'' +
                ", ortoPositionAtObservationTime='" + ortoPositionAtObservationTime + '\'' +
                ", percentageGain='" + percentageGain + '\'' +
                ", percentageLoss='" + percentageLoss + '\'' +
                ", ri='" + ri + '\'' +
                ", rf='" + rf + '\'' +
                ", rv='" + rv + '\'' +
                ", rvElli='" + rvEllipsoidal + '\'' +
                ", wgs84Distance='" + wgs84Distance + '\'' +
                ", wgs84Ri='" + wgs84Ri + '\'' +
                ", wgs84Rf='" + wgs84Rf + '\'' +
                ", wgs84ArrivalTime='" + wgs84ArrivalTime + '\'' +
                ", wgs84Duration='" + wgs84Duration + '\'' +
                ", vertexCoordinate='" + vertexCoordinate + '\'' +
                '}';
    }

    /**
     * Puts the placeholder "-" into every string result so no earlier value remains, and sets the
     * coordinates to null.
     */
    public void resetResult(String errorNote) {
        error = errorNote;
        ortoDistance = "-";
        loxoDistance = "-";
        loxoEllipsoidalDistance = "-";
        ri = "-";
        rf = "-";
        rv = "-";
        rvEllipsoidal = "-";
        percentageGain = "-";
        percentageLoss = "-";
        distanceDifference = "-";
        vertexCoordinate = "-";
        ortoArrivalTime = "-";
        loxoArrivalTime = "-";
        loxoEllipsoidalArrivalTime = "-";
        ortoDuration = "-";
        loxoDuration = "-";
        loxoEllipsoidalDuration = "-";
        wgs84Distance = "-";
        wgs84Ri = "-";
        wgs84Rf = "-";
        wgs84ArrivalTime = "-";
        wgs84Duration = "-";
        ortoPositionAtObservationTime = "-";
        loxoPositionAtObservationTime = "-";
        originPosition = null;
        destinationPosition = null;
        observationPosition = null;
    }
}
