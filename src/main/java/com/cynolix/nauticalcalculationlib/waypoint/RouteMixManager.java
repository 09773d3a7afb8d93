/*
 * Plans a mixed route between two points: a great-circle leg from the first point to a vertex on a
 * limit latitude, a rhumb line along that latitude to a second vertex, and a great-circle leg from
 * there to the last point. setLimitLatitudes fixes a latitude band, from which
 * getDefaultLimitLatitude proposes a midpoint and isValidLimitLatitude checks a candidate.
 * setRouteArrivalDeparture then computes both vertices and the three leg distances and stores them
 * in fields that the getters read. All latitude ordering goes through compareLatitude, whose
 * result depends on the shared coordinate format setting.
 */
package com.cynolix.nauticalcalculationlib.waypoint;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.coordinate.VertexCoordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RouteMixManager extends Trigonometry {
    /**
     * Prefix for every log line written by this class.
     */
    private static String TAG = "RouteMixManager";
    private GeoCalculator calculator = new GeoCalculator();
    private Coordinate vertex1;
    private Coordinate vertex2;
    /**
     * Holds initialRadiusMajor from the first great-circle leg, or 0.0 after a route that was
     * rejected.
     */
    private double ri;
    /**
     * Each leg distance stays zero until a successful setRouteArrivalDeparture; a later rejected
     * call clears the vertices and ri but leaves these three at their previous values.
     */
    private BigDecimal firstDistance = new BigDecimal(0);
    private BigDecimal secondDistance = new BigDecimal(0);
    private BigDecimal thirdDistance = new BigDecimal(0);
    private Coordinate firstPoint;
    private Coordinate lastPoint;
    /**
     * Band limits start as blank Latitude objects until setLimitLatitudes replaces them with
     * references to the caller's latitudes.
     */
    private Latitude maxLatitude = new Latitude();
    private Latitude minLatitude = new Latitude();

    public BigDecimal getTotalDistance() {
        // Sums the legs as already rounded, so the total can differ slightly from rounding one
        // unrounded sum; the result's scale is the largest scale among the three.
        BigDecimal totalDistance = new BigDecimal(0).add(this.firstDistance).add(this.secondDistance).add(this.thirdDistance);
        return totalDistance;
    }

    public double getRi() {
        return this.ri;
    }

    public BigDecimal getSecondDistance() {
        return this.secondDistance;
    }

    public BigDecimal getThirdDistance() {
        return this.thirdDistance;
    }

    public Coordinate getVertex1() {
        return this.vertex1;
    }

    public Coordinate getVertex2() {
        return this.vertex2;
    }

    /**
     * Accepts the value when it lies between minLatitude and maxLatitude in either order, or
     * equals one of them. With min 20N and max 40N, 30N gives ck1 -1 and ck2 -1, so true; 50N
     * gives -1 and 1, so false.
     */
    public boolean isValidLimitLatitude(Latitude value) {
        AppLog.debug(TAG + " isValidLimitLatitude  maxLatitude " + this.maxLatitude.getValue() + "  minLatitude " + this.minLatitude.getValue() + "  value " + value.getValue());
        int ck1 = this.compareLatitude(this.minLatitude, value);
        int ck2 = this.compareLatitude(value, this.maxLatitude);
        AppLog.debug(TAG + " isValidLimitLatitude  ck1 " + ck1 + "  ck2 " + ck2);
        return ck1 == ck2 || ck1 == 0 || ck2 == 0;
    }

    // Mixed route: great-circle legs to and from the limit latitude, joined by a rhumb line along it.
    public boolean setRouteArrivalDeparture(Coordinate firstPoint, Coordinate lastPoint, Coordinate routePoint, Latitude limitLatitude) {
        // Stores the endpoints on the instance; Xm is the limit latitude in decimal degrees and is
        // used in every tangent ratio below.
        this.firstPoint = firstPoint;
        this.lastPoint = lastPoint;
        double Xm = limitLatitude.getValue();
        AppLog.verbose(TAG + " setRouteArrivalDeparture firstPoint " + firstPoint.toString() + " lastPoint " + lastPoint.toString() + " vertex " + routePoint.toString() + " limitLatitude " + limitLatitude.getValue());

        // When start and end are equal, the route point and both vertices become copies of the
        // start, and the longitude test below runs on that copy.
        if (this.firstPoint.equals(this.lastPoint)) {
            routePoint = this.firstPoint.clone();
            this.vertex1 = this.firstPoint.clone();
            this.vertex2 = this.firstPoint.clone();
        }

        // A mixed route is built only when GeoCalculator finds the route point's longitude between
        // the endpoints; otherwise the vertices are cleared, ri becomes 0.0 and false is returned.
        if (this.calculator.isBetweenLongitudes(routePoint, firstPoint, lastPoint)) {
            double deltaLong = this.calculator.getDeltaLongitude(firstPoint.longitude.getValue(), lastPoint.longitude.getValue());
            double LatA = firstPoint.latitude.getValue(), LatB = lastPoint.latitude.getValue(), LongA = firstPoint.longitude.getValue(), LongB = lastPoint.longitude.getValue();
            AppLog.debug(TAG + " setRouteArrivalDeparture LatA " + LatA + " LatB " + LatB + " deltaLog " + deltaLong);
            // A difference of exactly 180 is replaced by 179.9 before the direction tests below.
            if (deltaLong == 180.0D) {
                deltaLong = 179.9D;
                AppLog.debug(TAG + " setRouteArrivalDeparture correction deltaLog " + deltaLong);
            }

            // On a great circle whose vertex is at latitude Xm, tan(lat) = tan(Xm)·cos(Δλ), so
            // this ratio is the cosine of the longitude offset from point A to vertex1. For LatA
            // 40 and Xm 45 the ratio is 0.839 and the offset is about 33.0 degrees. A ratio above
            // 1 in magnitude has no arccosine.
            double cosPhi1 = this.tanDegrees(LatA) / this.tanDegrees(Xm);
            AppLog.debug(TAG + " setRouteArrivalDeparture cosDeltaLong1 = tan(" + LatA + ") / tan(" + Xm + ") ");
            AppLog.debug(TAG + " setRouteArrivalDeparture cosDeltaLong1 = " + this.tanDegrees(LatA) + " / " + this.tanDegrees(Xm) + " ");
            AppLog.debug(TAG + " setRouteArrivalDeparture cosDeltaLong1 " + cosPhi1);
            double deltaLongPhi1 = Math.abs(this.acosDegrees(this.roundTo(cosPhi1, 6)));
            // The offset from A takes the sign of deltaLong, with zero treated as negative. If
            // deltaLong is positive, with LongA 0 and an offset of 33.0, vertex1 sits at longitude
            // 33.0.
            if (!(deltaLong > 0.0D)) {
                deltaLongPhi1 *= -1.0D;
            }

            double phi1 = LongA + deltaLongPhi1;
            AppLog.debug(TAG + " setRouteArrivalDeparture Long1 " + phi1 + " deltaLong1 " + deltaLongPhi1 + " LongA " + LongA);
            // The same relation gives the offset between point B and vertex2.
            double cosPhi2 = this.tanDegrees(LatB) / this.tanDegrees(Xm);
            AppLog.debug(TAG + " setRouteArrivalDeparture cosDeltaLong2 = tan(" + LatB + ") / tan(" + Xm + ") ");
            AppLog.debug(TAG + " setRouteArrivalDeparture cosDeltaLong2 = " + this.tanDegrees(LatB) + " / " + this.tanDegrees(Xm) + " ");
            AppLog.debug(TAG + " setRouteArrivalDeparture cosDeltaLong2 " + cosPhi2);
            double deltaLongPhi2 = Math.abs(this.acosDegrees(this.roundTo(cosPhi2, 4)));
            // The offset from B takes the opposite sign, so vertex2 lies back from B toward A.
            // With LongB 100, positive deltaLong and an offset of 33.0, vertex2 sits at 67.0.
            if (!(deltaLong < 0.0D)) {
                deltaLongPhi2 *= -1.0D;
            }

            double phi2 = LongB + deltaLongPhi2;
            AppLog.debug(TAG + " setRouteArrivalDeparture Long2 " + phi2 + " deltaLong2 " + deltaLongPhi2 + " LongB " + LongB);

            // Both vertices are placed on the limit latitude at the longitudes just computed.
            this.vertex1 = new Coordinate();
            this.vertex2 = lastPoint.clone();

            this.vertex1.latitude = limitLatitude.clone();
            this.vertex1.longitude.setDecimalDegrees(phi1);
            this.vertex2.latitude = limitLatitude.clone();
            this.vertex2.longitude.setDecimalDegrees(phi2);

            // Each leg is converted to BigDecimal and rounded HALF_UP to the configured distance
            // precision on its own; for example, 12.36 with precision 1 becomes 12.4.
            int precision = SharedSettings.getInstance().getDistancePrecision();
            OrtodromicData distances = this.calculator.getOrthodromicData(firstPoint, this.vertex1);
            this.firstDistance = (new BigDecimal(distances.distance)).setScale(precision, RoundingMode.HALF_UP);
            AppLog.debug(TAG + " setRouteArrivalDeparture firstDistance " + this.firstDistance + " ortodromicData1.distance " + distances.distance);
            // ri comes only from the first great-circle leg, the one from firstPoint to vertex1.
            this.ri = distances.initialRadiusMajor;
            distances = this.calculator.getOrthodromicData(this.vertex2, lastPoint);
            this.thirdDistance = (new BigDecimal(distances.distance)).setScale(precision, RoundingMode.HALF_UP);
            AppLog.debug(TAG + " setRouteArrivalDeparture thirdDistance " + this.thirdDistance + " ortodromicData2.distance " + distances.distance);
            // The middle leg is a rhumb line between the two vertices, both on the limit latitude.
            LoxodromicData loxodromicData = this.calculator.getLoxodromicData(this.vertex1, this.vertex2);
            this.secondDistance = (new BigDecimal(loxodromicData.distance)).setScale(precision, RoundingMode.HALF_UP);
            AppLog.debug(TAG + " setRouteArrivalDeparture secondDistance " + this.secondDistance + " loxodromicData.distance " + loxodromicData.distance);
            AppLog.debug(TAG + " setRouteArrivalDeparture vertex1 " + this.vertex1.toString() + " vertex2 " + this.vertex2.toString() + " Ri " + this.ri);
            return true;
        } else {
            AppLog.debug(TAG + " setRouteArrivalDeparture not internal ");
            this.vertex1 = null;
            this.vertex2 = null;
            this.ri = 0.0D;
            return false;
        }
    }

    /**
     * Returns -1, 0 or 1. Latitudes with different signs are ordered by sign alone. With the same
     * sign, the comparison uses only the parts shown in the current coordinate format, so values
     * that look equal in that format compare as 0. Under GMS, 45°30' against 45°20' has equal
     * degrees and minute 30 above 20, giving 1.
     */
    public int compareLatitude(Latitude p1, Latitude p2) {
        if (p1.getSign() != p2.getSign()) {
            return p1.getSign() <= p2.getSign() ? -1 : 1;
        } else {
            // GMS compares degrees, then minutes, then seconds; G compares absolute decimal
            // values; any other format compares degrees, then rounded decimal minutes.
            if (SharedSettings.getInstance().getCoordinateFormat() == AngleFormat.GMS) {
                if (p1.getDegree() != p2.getDegree()) {
                    return p1.getDegree() <= p2.getDegree() ? -1 : 1;
                }

                if (p1.getMinute() != p2.getMinute()) {
                    return p1.getMinute() <= p2.getMinute() ? -1 : 1;
                }

                if (p1.getSecond() != p2.getSecond()) {
                    return p1.getSecond() <= p2.getSecond() ? -1 : 1;
                }
            } else if (SharedSettings.getInstance().getCoordinateFormat() == AngleFormat.G) {
                if (p1.getAbsoluteValue() != p2.getAbsoluteValue()) {
                    return p1.getAbsoluteValue() > p2.getAbsoluteValue() ? 1 : -1;
                }
            } else {
                if (p1.getDegree() != p2.getDegree()) {
                    return p1.getDegree() <= p2.getDegree() ? -1 : 1;
                }

                if (p1.getRoundedMinuteDecimal() != p2.getRoundedMinuteDecimal()) {
                    return p1.getRoundedMinuteDecimal() > p2.getRoundedMinuteDecimal() ? 1 : -1;
                }
            }

            return 0;
        }
    }

    /**
     * With a northern vertex, the band runs from the higher-ranked endpoint latitude up to the
     * vertex. With a southern vertex, the band's minimum is the vertex; its maximum is the
     * higher-ranked endpoint if both endpoints share a sign, and otherwise the lower-ranked one.
     */
    public void setLimitLatitudes(VertexCoordinate routeVertex, Coordinate point1, Coordinate point2) {
        if (routeVertex.vertex.latitude.isNorth()) {
            this.maxLatitude = routeVertex.vertex.latitude;
            this.minLatitude = this.compareLatitude(point1.latitude, point2.latitude) == -1 ? point2.latitude : point1.latitude;
        } else {
            this.minLatitude = routeVertex.vertex.latitude;
            if (point1.latitude.getSign() == point2.latitude.getSign()) {
                this.maxLatitude = this.compareLatitude(point1.latitude, point2.latitude) == -1 ? point2.latitude : point1.latitude;
            } else {
                this.maxLatitude = this.compareLatitude(point1.latitude, point2.latitude) == -1 ? point1.latitude : point2.latitude;
            }
        }

    }

    public double getDefaultLimitLatitude() {
        // Half the gap between the band limits, taken as a positive value and added to
        // minLatitude; with min 20 and max 40 this gives 20 + 10 = 30.
        double delta = Math.abs((this.maxLatitude.getValue() - this.minLatitude.getValue()) / 2.0D);
        AppLog.debug(TAG + " getDefaultLimitLatitude delta " + delta);
        double limitLatitude = this.minLatitude.getValue() + delta;
        AppLog.debug(TAG + " getDefaultLimitLatitude limitLatitude " + limitLatitude);
        return limitLatitude;
    }

    public BigDecimal getFirstDistance() {
        return this.firstDistance;
    }

    public Latitude getMaxLatitude() {
        return this.maxLatitude;
    }

    public Latitude getMinLatitude() {
        return this.minLatitude;
    }
}
