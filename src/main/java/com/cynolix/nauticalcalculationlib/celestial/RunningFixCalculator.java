package com.cynolix.nauticalcalculationlib.celestial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.ErrorCode;
import com.cynolix.nauticalcalculationlib.inputdata.CoastalNavigationInputData;
import com.cynolix.nauticalcalculationlib.celestial.tables.CoordinateQuad;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixBearingPair;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixDetection;

/**
 * Computes a coastal running fix by carrying earlier bearing lines along the vessel's course and
 * speed to the time of the last detection, then intersecting them.
 */
public class RunningFixCalculator extends IntersectionCalculator {

    static String logTag = "CoastalNavigationCalculator";


    private void checkValidDetections(PointFixBearingPair detection_1, PointFixBearingPair detection_2) throws CalculationException {

        AppLog.verbose(logTag + " checkValidDetections " + detection_1.toString());
        AppLog.verbose(logTag + " checkValidDetections " + detection_2.toString());

        // Two pairs on the same fixed point at the same time can't disagree on bearing; equal
        // bearings are let through as a duplicate sighting.
        if (detection_1.fixedPoint.equals(detection_2.fixedPoint) && detection_1.bearingField.time.equals(detection_2.bearingField.time)) {
            if (detection_1.bearingField.trueBearing != detection_2.bearingField.trueBearing) {
                // two equals detections but different bearings
                throw new CalculationException(ErrorCode.INVALID_DETECTION);
            }
        }
    }

    /**
     * Drops the intersections already recorded on the three bearings, so a failed three-line fix
     * leaves nothing partial behind.
     */
    private void clearDetections(PointFixBearingPair d0, PointFixBearingPair d1,PointFixBearingPair d2 ) {
        d0.bearingField.associatedPoints.clear();
        d1.bearingField.associatedPoints.clear();
        d2.bearingField.associatedPoints.clear();
    }
    /**
     * to know the delta time between two point detection taken on the same (or different) course
     *
     * @param d0 first detection point0
     * @param d1 second detection point1
     * @return time differece beetween the two detections
     */
    final double timeDifference(PointFixBearingPair d0, PointFixBearingPair d1) {
        // Wraps the difference into the range -12..+12 hours so a pair across midnight stays
        // close, e.g. 23.5 - 0.5 = 23 becomes -1.
        double deltaTime = d0.bearingField.time.toDecimalHours() - d1.bearingField.time.toDecimalHours();
        if (deltaTime < -12) {
            deltaTime = deltaTime + 24;
        }
        if (deltaTime > 12) {
            deltaTime = -24 + deltaTime;
        }

        return deltaTime;
    }

    /**
     * This method return the resulting intersection position calculating the intesection
     * between two loxodromic rhumb  ( starting points p0 and p1 and Rv true bearings )
     *
     * @param d0 point detections containing the p0 and n position and Rv
     * @param d1 point detections containing the p1 and n position and Rv
     * @return resulting intersection point
     */
    private Coordinate getIntersection(PointFixBearingPair d0, PointFixBearingPair d1) {

        // A transported point, when present, stands in for the fixed point, so the line is moved
        // to the time of the later detection.
        Coordinate p0 = d0.bearingField.transportedPoint;
        if (p0 == null) p0 = d0.fixedPoint;

        Coordinate p1 = d1.bearingField.transportedPoint;
        if (p1 == null) p1 = d1.fixedPoint;

        AppLog.verbose(logTag + " getIntersection p0 = " + p0.formatCoordinates());
        AppLog.verbose(logTag + " getIntersection p1 = " + p1.formatCoordinates());

        // looking for the intersection point
        Coordinate P = getIntersection(p0, p1, d0.bearingField.trueBearing + 180, d1.bearingField.trueBearing + 180);

        // testing the Rv error
        if (null != P) {
            AppLog.verbose(logTag + " getIntersection pn = " + P.formatCoordinates());

            LoxodromicData ld;

            ld = getLoxodromicData(P, p0);
            AppLog.verbose(logTag + " getIntersection ld0.Rv = " + ld.radiusMajor + " [d = " + ld.distance + "] detection0.bearingField = " + d0.bearingField);

            // The rhumb from the candidate to each start point must match that detection's bearing
            // within 10 degrees; otherwise the crossing is treated as spurious and null is
            // returned.
            double dV0 = Math.abs(ld.radiusMajor - d0.bearingField.trueBearing);
            if (dV0 > 180) dV0 = 360 - dV0;
            AppLog.verbose(logTag + " getIntersection deltaRv0 = " + dV0);
            if (dV0 > 10) {
                // oh nooo.. is not so good !
                AppLog.warn(logTag + " getIntersection deltaRv0 discard ");
                P = null;
            } else {
                // testing the second point
                ld = getLoxodromicData(P, p1);
                AppLog.verbose(logTag + " getIntersection ld1.Rv = " + ld.radiusMajor + " [d = " + ld.distance + "] detection1.bearingField = " + d1.bearingField);

                double dV1 = Math.abs(ld.radiusMajor - d1.bearingField.trueBearing);
                if (dV1 > 180) dV1 = 360 - dV1;
                AppLog.verbose(logTag + " getIntersection deltaRv1 = " + dV1);
                if (dV1 > 10) {
                    // oh nooo.. is not so good !
                    AppLog.warn(logTag + " getIntersection deltaRv1 discard ");
                    P = null;
                }
            }
        }
        // The result, including null, is always appended to both bearings, so callers see one
        // entry per attempted intersection.
        d0.bearingField.associatedPoints.add(P);
        d1.bearingField.associatedPoints.add(P);
        return P;
    }

    /**
     * Averages only the coordinates that are not null; returns 0.0 when all three are null.
     */
    private double averageX(Coordinate p0, Coordinate p1, Coordinate p2) {
        double x = 0.0f;
        double n = 0.0f;
        if (p0 != null) {
            x += p0.getLatitude();
            n++;
        }
        if (p1 != null) {
            x += p1.getLatitude();
            n++;
        }
        if (p2 != null) {
            x += p2.getLatitude();
            n++;
        }

        if (n == 0.0) return 0.0;
        return x / n;
    }

    private double averageY(Coordinate p0, Coordinate p1, Coordinate p2) {

        double y = 0.0f;
        double n = 0.0f;
        if (p0 != null) {
            y += p0.getLongitude();
            n++;
        }
        if (p1 != null) {
            y += p1.getLongitude();
            n++;
        }
        if (p2 != null) {
            y += p2.getLongitude();
            n++;
        }

        if (n == 0.0) return 0.0;
        return y / n;
    }

    /**
     * This method update the transportedPoint of the detection0 pointFixDetection
     *
     * @param d0          first detection point
     * @param d1          second detection point
     * @param ve          velocity between firt and second point in knots ( /h  )
     * @param rv          course between first and second point
     */
    private void computeTransportedPoint(PointFixBearingPair d0, PointFixBearingPair d1, double ve, double rv) throws CalculationException {
        // calculate point after time difference
        if (d1.bearingField.time.formatTime().equals(d0.bearingField.time.formatTime())) {
            d0.bearingField.transportedPoint = null;
            return;
        }

        // deltaTime is d0 minus d1 in hours, wrapped to -12..+12; with d0 earlier it is negative,
        // so m is negative.
        double deltaTime = timeDifference(d1, d0);
        AppLog.verbose(logTag + " getTrasportedPoint deltaTime = " + deltaTime);

        // get the transported point distance
        double m = ve *  deltaTime;    // mq = knot * time in hours
        AppLog.verbose(logTag + " getTrasportedPoint m = " + m);

        // Only a positive run above 10 miles is rejected, e.g. 12 kt for 1 h gives 12. A negative
        // m, the usual case for an earlier d0, skips this check.
        if ( m > 10) {
            // too far to calculate the running fix
            throw new CalculationException(ErrorCode.MAX_DISTANCE_EXCEDED);
        } else {
            // set the transported point position
            d0.bearingField.transportedPoint = d0.fixedPoint.loxodromicDestination(rv, m);
        }
    }


    /**
     * This method return the running fix given the two detection points
     *
     * @param d0 first detection point
     * @param d1 second detection point
     * @param ve        velocity between firt and second point in knots ( /h  )
     * @param rv        course between first and second point
     * @return the running fix (CoordinateQuad)
     * @throws CalculationException in case invalid detection and maximum distance beetween fix point
     */
    public CoordinateQuad runningFixFromTwo(PointFixBearingPair d0, PointFixBearingPair d1, double ve, double rv) throws CalculationException {

        CoordinateQuad P = new CoordinateQuad();

        AppLog.debug(logTag + " detection0 = [" + d0.toString() + "], detection1 = [" + d1.toString() + "], Ve = [" + ve + "], Rv = [" + rv + "]");

        checkValidDetections(d0, d1);

        // Must run before getIntersection, which picks up the transported point set here.
        computeTransportedPoint(d0,d1, ve, rv);
        if (null == d0.bearingField.transportedPoint) {
            AppLog.verbose(logTag + " getRunningFix no trasportedPoint  ");
        } else {
            AppLog.verbose(logTag + " getRunningFix trasportedPoint = " + d0.bearingField.transportedPoint.formatCoordinates());
        }

        P.fourthCoordinate = getIntersection(d0, d1);
        AppLog.info(logTag + " getRunningFix pn = " + P.fourthCoordinate);

        return P;
    }

    /**
     * This method return the running fix given the three detection points
     *
     * @param d0 first detection point
     * @param d1 second detection point
     * @param d2 third detection point
     * @param ve        velocity between firt and second point / knots (kt  )
     * @param rv        course between first and second point / true bearing degree
     * @return the running fix (CoordinateQuad)
     * @throws CalculationException in case invalid detection, maximum distance beetween fix point or missing intersection
     */
    public CoordinateQuad runningFixFromThree(PointFixBearingPair d0, PointFixBearingPair d1, PointFixBearingPair d2, double ve, double rv) throws CalculationException {

        CoordinateQuad P = new CoordinateQuad();

        AppLog.debug(logTag + " detection0 = [" + d0.toString() + "], detection1 = [" + d1.toString() + "], detection2 = [" + d2.toString() + "], Ve = [" + ve + "], Rv = [" + rv + "]");

        // All three pairings are checked before any transport or intersection changes the
        // detections.
        checkValidDetections(d0, d1);
        checkValidDetections(d1, d2);
        checkValidDetections(d0, d2);

        // Both earlier lines are carried to the time of d2, so all three intersections refer to
        // the same moment.
        computeTransportedPoint(d0, d2, ve, rv);
        computeTransportedPoint(d1, d2, ve, rv);

        if (null != d0.bearingField.transportedPoint) {
            AppLog.verbose(logTag + " getRunningFix trasportedPoint = " + d0.bearingField.transportedPoint.formatCoordinates());
        }


        // Each failed intersection clears every detection before throwing, so no partial
        // associatedPoints remain.
        P.firstCoordinate = getIntersection(d0, d1);
        AppLog.debug(logTag + " getRunningFix pn01 = " + P.firstCoordinate);
        if (null == P.firstCoordinate) {
            // ops we cannot proceed!!
            clearDetections(d0,d1,d2);
            throw new CalculationException(ErrorCode.RUNNING_FIX_NOT_AVAIABLE);
        }


        P.thirdCoordinate = getIntersection(d1, d2);
        AppLog.debug(logTag + " getRunningFix pn12 = " + P.thirdCoordinate);
        if (null == P.thirdCoordinate) {
            // ops we cannot proceed!!
            clearDetections(d0,d1,d2);
            throw new CalculationException(ErrorCode.RUNNING_FIX_NOT_AVAIABLE);
        }


        P.secondCoordinate = getIntersection(d0, d2);
        AppLog.debug(logTag + " getRunningFix pn02 = " + P.secondCoordinate);
        if (null == P.secondCoordinate) {
            // ops we cannot proceed!!
            clearDetections(d0,d1,d2);
            throw new CalculationException(ErrorCode.RUNNING_FIX_NOT_AVAIABLE);
        }

        // calculate x = ( lat1+lat2+lat3 ) / 3
        double x = averageX(P.firstCoordinate, P.secondCoordinate, P.thirdCoordinate);

        // calculate y = ( lon1+lon2+lon3 ) / 3
        double y = averageY(P.firstCoordinate, P.secondCoordinate, P.thirdCoordinate);

        P.fourthCoordinate = new Coordinate(x, y);

        AppLog.info(logTag + " getRunningFix pn = " + P.fourthCoordinate);

        return P;
    }

    /**
     * This method return the EstimatedPosition by using CoastalNavigationInputData
     *
     * @param data coastal input data enriched with the detection list
     * @return CoordinateQuad containing all 3 (or less) detection calculated interesection and the runing fix position
     * @throws CalculationException in case invalid imput
     */
    public CoordinateQuad calculateFix(CoastalNavigationInputData data) throws CalculationException {

        List<PointFixBearingPair> pfb = new ArrayList<>();

        for (PointFixDetection pfd : data.pointFixDetections) {
            for (BearingField bf : pfd.bearingFields) {
                pfb.add( new PointFixBearingPair(pfd.fixedPoint, bf));
                // Results from a previous run are reset on every bearing, since getIntersection
                // appends to associatedPoints and computeTransportedPoint may skip setting the
                // transported point.
                bf.transportedPoint = null;
                bf.associatedPoints.clear();
            }
        }

        int nSize = pfb.size();
        if (nSize == 0) {
            throw new CalculationException(ErrorCode.NO_VALID_DETECTION);
        }

        if (nSize == 1) {
            throw new CalculationException(ErrorCode.ONLY_VALID_DETECTION);
        }

        // Sorted so that the first entries are d0, d1, d2 in the order the comparator sets; with
        // more than three detections only the first three are used.
        Collections.sort(pfb, new DeltaTimeComparator(this));

        double ve = data.Ve;
        double rv = data.Rv;

        {
            int nCount = 0;
            for (PointFixBearingPair f0 : pfb) {
                AppLog.verbose(logTag + " [" + nCount + "]" + f0.toString());
                nCount++;
            }
        }

        CoordinateQuad P;
        if (nSize == 2) {
            P = runningFixFromTwo(pfb.get(0), pfb.get(1), ve, rv);
        } else {
            P = runningFixFromThree(pfb.get(0), pfb.get(1), pfb.get(2), ve, rv);
        }

        return P;
    }
}
