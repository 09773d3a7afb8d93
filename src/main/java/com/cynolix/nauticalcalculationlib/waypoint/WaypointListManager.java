/*
 * Splits a great-circle route between two coordinates into waypoint lists by several strategies,
 * chosen through waypointsByType: equal distances, equal or fixed latitude steps, equal or fixed
 * longitude steps, meridians on multiples of 5, or meridians aligned with the route's vertex. Most
 * strategies take the initial course and the vertex from GeoCalculator and derive each
 * intermediate point from the great-circle relation between latitude and longitude, with the
 * departure first and the arrival last in the list. calculateDistances then wraps a coordinate
 * list into WaypointItems carrying rhumb-line leg distances, courses and running totals.
 * fillTimestamps has to run after it, since it reads each item's leg distance to chain arrival
 * times through the shared TravelTimeCalculator.
 */
package com.cynolix.nauticalcalculationlib.waypoint;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.coordinate.VertexCoordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Inherits the degree-based trigonometric helpers and roundTo that every latitude and longitude
 * formula below calls.
 */
public class WaypointListManager extends Trigonometry {
	private static String TAG = "WaypointListManager";
	/**
	 * Most route methods replace this with a new GeoCalculator before use, while
	 * calculateDistances, constLongitudeWaypoints and the offset step of
	 * fixedLongitudeAtMeridianWaypoints use whichever instance it holds at that moment.
	 */
	GeoCalculator calculator = new GeoCalculator();
	/**
	 * Holds the results of its last analyzeTravelTime call, which fillTimestamps reads back leg by
	 * leg.
	 */
	private TravelTimeCalculator timeCalculator = new TravelTimeCalculator();

    /**
     * Places points on the meridians longA + i·|deltaLong|·sense + offset and gets each latitude
     * from the vertex through getLatitudeValue. With offset 0, i runs from 1 to waypointNumber-1;
     * otherwise from 0 to waypointNumber. For example longA 10, deltaLong 5, waypointNumber 4 and
     * offset 0 on an eastward course give meridians 15, 20 and 25 between departure and arrival.
     */
    private ArrayList buildLongitudeWaypoints(Coordinate pointA, Coordinate pointB,
                                              long waypointNumber, double offset, double deltaLong)
    {
        ArrayList<Coordinate> waypoints = new ArrayList<>();

        //check if the coordinates are in the same meridian then exit
        if (pointA.longitude.equals(pointB.longitude)) {
            waypoints.add(pointA);
            waypoints.add(pointB);
            return waypoints;
        }

        //check if the points are identical then exit
        if (pointA.equals(pointB)) {
            waypoints.add(pointA);
            return waypoints;
        }

        calculator = new GeoCalculator();
        // The initial course initialRadiusMajor fixes both the vertex used for every latitude and
        // the stepping direction below.
        OrtodromicData ortodromicData = calculator.getOrthodromicData(pointA, pointB);
        VertexCoordinate vertexLatLong = calculator.calculateVertexCoordinate(pointA, pointB,
                ortodromicData.initialRadiusMajor);
        AppLog.info(TAG + " getWaypointLongitudeList " +
                " departure " + pointA.toString() +
                " arrival " + pointB.toString() +
                " waypointNumber " + waypointNumber +
                " offset " + offset +
                " vertex " + vertexLatLong.vertex);


        waypoints.clear();
        waypoints.add(pointA);

        double longA = pointA.longitude.getValue();
        double longV = vertexLatLong.vertex.longitude.getValue();
        double latV = vertexLatLong.vertex.latitude.getValue();

        // Courses strictly between 0 and 180 have an eastward component, so longitudes grow; any
        // other course steps westward.
        boolean isAscandentSense = (ortodromicData.initialRadiusMajor > 0.0) && (ortodromicData.initialRadiusMajor < 180.0);
        int sense = isAscandentSense ? +1 : -1;

        //Se l'offset è uguale a zero, gli offset sono uguali agli indici (parto dall' indice 1)
        //se l'offset è diverso da zero, il totale degli offset e degli indici si conserva e di conseguenza il numero di waypoint
        //viene incrementato di 1 tenendo conto dei due waypoint periferici


        long endIndex = offset == 0.0 ? waypointNumber : waypointNumber + 1;
        int initialIndex = offset == 0.0 ? 1 : 0;

        for (int i = initialIndex; i < endIndex; i++) {
            Coordinate point = new Coordinate();
            // offset is added unscaled with its own sign, so it has to point along the route
            // already; fixedDeltaLongitudeFromVertexWaypoints gives it the sign of the longitude
            // difference.
            double LongK = longA + (Math.abs(deltaLong) * i * sense) + offset;
            double LatK = getLatitudeValue(latV, longV, LongK);

            // A NaN latitude drops only this meridian: i still advances, so later points keep
            // their spacing and the list just gets shorter.
            if (Double.isNaN(LatK)) {
                AppLog.warn(TAG + " getWaypointLongitudeList " +
                        i +
                        " LatK " + LatK + " skip wp ");
            } else {
                point.longitude.setDecimalDegrees(LongK);
                point.latitude.setDecimalDegrees(LatK);
                AppLog.verbose(TAG + " getWaypointLongitudeList " +
                        i +
                        " ret " + point.toString());
                waypoints.add(point);
            }
        }

        waypoints.add(pointB);
        return waypoints;
    }

    /**
     * Inverts the great-circle equation tan(latK) = tan(latV)·cos(longV - longK) to find where the
     * route crosses meridian longK. For example latV 45 gives 45 on the vertex meridian itself and
     * atan(0.5) ≈ 26.57 at 60 degrees from it.
     */
    private double getLatitudeValue(double latV, double longV, double longK) {
        AppLog.info(TAG + " getLatitudeValue LatV = [" + latV + "], LongV = [" + longV +
                "], LongK = [" + longK + "]");
        double tanLatV = tanDegrees(latV);
        double deltaLong = longV - longK;
        double cosDeltaLong = cosDegrees(deltaLong);
        double tanLatK = tanLatV * cosDeltaLong;
        AppLog.info(TAG + " getLatitudeValue tan(LatV) = " + tanDegrees(latV));
        AppLog.info(TAG + " getLatitudeValue cos(LongV - LongK) = " + cosDegrees(deltaLong));
        AppLog.info(TAG + " getLatitudeValue tanLatK = " + tanLatK);
        return atanDegrees(roundTo(tanLatK,6));
    }

    /**
     * Solves the direct great-circle problem for an arc mk of index/deltaIndex of dist/60, always
     * starting from pointStart rather than the previous point, so errors do not carry from one
     * waypoint to the next. For example dist 600, index 3 and deltaIndex 10 give mk = 3·10/10 = 3.
     */
    private Coordinate nextEquidistantPoint(Coordinate pointStart, double Ri, double dist, int index, int deltaIndex, boolean isPositive) {
        AppLog.verbose(TAG + " getNextEquidistant index " + index +
                " pointStart " + pointStart.toString() +
                " distance " + dist +
                " Ri " + Ri + " isPositive " + isPositive);

        double cotetaStart = pointStart.latitude.getValue();
        double cotetaLengheStart = pointStart.longitude.getValue();

        //calcolo il parametro MK con cui si scompone la distanza D
        double mk = ((index * (dist / 60.0)) / deltaIndex);
        AppLog.verbose(TAG + " getNextEquidistant mk " + mk);

        // Spherical cosine rule for the side from the pole: sin(latK) = sin(latStart)·cos(mk) +
        // cos(latStart)·sin(mk)·cos(Ri), with the course Ri as the angle at the start point.
        double senCotetaK = (sinDegrees(cotetaStart) * cosDegrees(mk)) + (cosDegrees(cotetaStart) * sinDegrees(mk) * cosDegrees(Ri));
        AppLog.verbose(TAG + " getNextEquidistant senLatk " + senCotetaK);

        Coordinate point = new Coordinate();
        double cotetaAk = asinDegrees(senCotetaK);
        point.latitude.setDecimalDegrees(cotetaAk);

        //infine fisso la latitudine ottenuta per calcolare la longitudine
        double cosdeltaLongAk = (cosDegrees(mk) / (cosDegrees(cotetaStart) * cosDegrees(cotetaAk)))
                - (tanDegrees(cotetaStart) * tanDegrees(cotetaAk));
        AppLog.verbose(TAG + " getNextEquidistant cosdeltaLongAk " + cosdeltaLongAk);

        // The longitude difference comes from the same cosine rule solved for the angle at the
        // pole; rounding to 10 decimals keeps a value such as 1.00000000001 from float noise
        // inside the domain of acos.
        double cosdeltaLongAkr = roundTo(cosdeltaLongAk, 10);
        AppLog.verbose(TAG + " getNextEquidistant cosdeltaLongAk " + cosdeltaLongAkr);


        // acos returns 0 to 180 only, which is why the direction is reapplied from isPositive
        // below.
        double deltaLongAk = acosDegrees(cosdeltaLongAkr);
        AppLog.verbose(TAG + " getNextEquidistant deltaLongAk " + deltaLongAk);


        double longitudeAk;
        if (isPositive)
            longitudeAk = cotetaLengheStart + Math.abs(deltaLongAk);
        else
            longitudeAk = cotetaLengheStart - Math.abs(deltaLongAk);
        point.longitude.setDecimalDegrees(longitudeAk);

        AppLog.verbose(TAG + " getNextEquidistant index " + index
                + " point " + point.toString());

        return point;
    }

    /**
     * Splits the great-circle distance into distanceNumber equal legs, placing point index at
     * index/distanceNumber of it from the departure. For example distanceNumber 4 gives three
     * points at 1/4, 1/2 and 3/4; 1 or less gives only departure and arrival.
     */
    public ArrayList fixedDistanceWaypoints(Coordinate pointDeparture, Coordinate pointArrival, int distanceNumber) {
        ArrayList<Coordinate> waypoints = new ArrayList<>();

        //check if the coordinates are in the same meridian then split along the meridian
        if (pointDeparture.longitude.equals(pointArrival.longitude)) {
            AppLog.info(TAG + " getWaypointFixedLatitudeList1 " +
                    "departure " + pointDeparture.toString() +
                    " arrival " + pointArrival.toString() + " same latitude");
            // On a shared meridian the longitude difference is zero and gives no direction, so
            // latitude is split evenly instead.
            return sameLongitudeWaypoints(pointDeparture, pointArrival, distanceNumber);
        }


        calculator = new GeoCalculator();
        OrtodromicData ortodromicData = calculator.getOrthodromicData(pointDeparture, pointArrival);

        double deltaLongSignedTotal;

        AppLog.info(TAG + " getWaypointFixedDistanceList " +
                " departure " + pointDeparture.toString() +
                " arrival " + pointArrival.toString());

        waypoints.clear();
        waypoints.add(pointDeparture);


        double departureLongitude = pointDeparture.longitude.getValue();
        deltaLongSignedTotal = calculator.getDeltaLongitude(departureLongitude, pointArrival.longitude.getValue());
        AppLog.verbose(TAG + " getWaypointFixedDistanceList deltaLong " + deltaLongSignedTotal);

        // Only the sign is needed, as nextEquidistantPoint takes the size of each longitude change
        // from the cosine rule; a zero difference counts as westward.
        boolean isPositive = deltaLongSignedTotal > 0.0;


        for (int index = 1; index < distanceNumber; index++) {
            Coordinate equidistantPoint = nextEquidistantPoint(pointDeparture, ortodromicData.initialRadiusMajor,
                    ortodromicData.distance, index, distanceNumber, isPositive);
            waypoints.add(equidistantPoint);
        }


        waypoints.add(pointArrival);

        return waypoints;
    }

    /**
     * Steps latitude by deltaLatitude from pointA toward pointB and finds each crossing longitude
     * from the vertex. For example LatA 10, LatB 20 and deltaLatitude 3 give latitudes 13, 16 and
     * 19; 22 is not below the total of 10, so the loop stops. Identical points give an empty list,
     * without even pointA.
     */
    public ArrayList fixedLatitudeWaypoints(Coordinate pointA, Coordinate pointB, double deltaLatitude) {


        ArrayList<Coordinate> waypoints = new ArrayList<>();

        //check if the points are identical then exit
        if (pointA.equals(pointB))
            return waypoints;


        AppLog.info(TAG + " getWaypointFixedLatitudeList " +
                "departure " + pointA.toString() +
                " arrival " + pointB.toString() + " same latitude");


        calculator = new GeoCalculator();
        OrtodromicData ortodromicData = calculator.getOrthodromicData(pointA, pointB);
        VertexCoordinate vertexLatLong = calculator.calculateVertexCoordinate(pointA, pointB,
                ortodromicData.initialRadiusMajor);

        double latK, longK, deltaLat, sign;


        waypoints.add(pointA);

        double LatA = pointA.latitude.getValue();
        double LongV = vertexLatLong.vertex.longitude.getValue();
        double LatV = vertexLatLong.vertex.latitude.getValue();

        // Only the sign of deltaLongTotal is read below, so the division by 60 does not change the
        // result.
        double deltaLongTotal = calculator.getDeltaLongitude(pointA.longitude.getValue(), pointB.longitude.getValue()) / 60;
        double deltaLatTotal = (pointB.latitude.getValue() - LatA);
        // With a zero latitude difference and a positive step the loop never runs, leaving just
        // the two endpoints.
        sign = deltaLatTotal > 0 ? 1.0 : -1.0;

        AppLog.verbose(WaypointListManager.class.getSimpleName() + " getWaypointFixedLatitudeList  " +
                "deltaLatTotal " + deltaLatTotal +
                " deltaLatitude " + deltaLatitude + " deltaLongTotal " + deltaLongTotal);

        deltaLat = deltaLatitude;
        // The loop ends only when the running sum reaches the total, so deltaLatitude has to be
        // positive whenever the latitudes differ.
        while (deltaLat < (Math.abs(deltaLatTotal))) {
            Coordinate point = new Coordinate();
            latK = LatA + deltaLat * sign;
            point.latitude.setDecimalDegrees(latK);

            //Calcolo la longitudine del punto
            //LatK latitudine, LongV longitudine Vertice, LatV latitudine Vertice

            //costetadeltaLong=tanlatitudineK/tanlatitudineV
            double costetaDeltaLong = roundTo(tanDegrees(latK) / tanDegrees(LatV), 4);
            AppLog.verbose(TAG + " getWaypointFixedLatitudeList " +
                    "cosDeltaLong " + costetaDeltaLong);

            //deltaLong=Invcos(costetadeltaLong)
            double deltaLongK = acosDegrees(costetaDeltaLong);
            AppLog.verbose(TAG + " getWaypointFixedLatitudeList " +
                    "deltaLong " + deltaLongK);
            // acos gives 0 to 180, so the sign comes from the route's longitude direction: on an
            // eastward route the point is placed west of the vertex meridian, on a westward one
            // east of it.
            double deltaLongKSigned = 0.0;

            if (deltaLongTotal < 0.0)
                deltaLongKSigned = Math.abs(deltaLongK) * (-1.0);
            else
                deltaLongKSigned = Math.abs(deltaLongK);


            //longK = LongV - deltaLong
            AppLog.verbose(TAG + " getWaypointFixedLatitudeList " +
                    "LongV " + LongV +
                    " deltaLong " + deltaLongKSigned);
            longK = LongV - deltaLongKSigned;
            point.longitude.setDecimalDegrees(longK);

            AppLog.verbose(TAG + " getWaypointFixedLatitudeList " +
                    "deltaLatitudeSum " + deltaLat + " ret " + point.toString()
                    + " LatK " + latK + " LongK " + longK);


            waypoints.add(point);
            deltaLat += deltaLatitude;
        }

        waypoints.add(pointB);
        return waypoints;
    }

    /**
     * Places points on meridians spaced deltaLong apart and shifted so that one of them falls on
     * the vertex meridian, then builds them with buildLongitudeWaypoints.
     */
    public ArrayList fixedDeltaLongitudeFromVertexWaypoints(Coordinate pointA, Coordinate pointB, double deltaLong) {
        //Il calcolo Offset = [(LongV - LongA) % deltaLong]

        calculator = new GeoCalculator();
        OrtodromicData ortodromicData = calculator.getOrthodromicData(pointA, pointB);
        VertexCoordinate vertexLatLong = calculator.calculateVertexCoordinate(pointA, pointB, ortodromicData.initialRadiusMajor);


        double LongV = vertexLatLong.vertex.longitude.getValue();
        double LongA = pointA.longitude.getValue();
        double LongB = pointB.longitude.getValue();

        double deltaLongB = calculator.getDeltaLongitude(LongA, LongB);

        double deltaLongV = calculator.getDeltaLongitude(LongA, LongV);
        // Java's % keeps the sign of deltaLongV: with the departure at 0 and the vertex at 13, a
        // step of 5 gives offset 3 and meridians 3, 8, 13, while a vertex at -13 gives -3.
        double offsetLongitude = (deltaLongV % deltaLong);
        // A remainder pointing against the travel direction is moved one step forward, so the
        // first meridian lies ahead of the departure.
        if (offsetLongitude * deltaLongB < 0.0)
            offsetLongitude += Math.abs(deltaLong) * Math.signum(deltaLongB);

        // For example, a route difference of 23, a remainder of 3 and a step of 5 give
        // ceil((23-3)/5) - 1 = 3 meridians after the first one; with no remainder ceil(23/5) = 5
        // bounds the indices 1 to 4. The direction comes from the course.
        double remainingLongitude = Math.abs(deltaLongB) - Math.abs(offsetLongitude);
        int intermediaryPoints = (int) Math.ceil(remainingLongitude / Math.abs(deltaLong))
                - (offsetLongitude == 0.0 ? 0 : 1);
        // buildLongitudeWaypoints adds one index when the offset is non-zero, so the count above
        // covers index 0, the offset meridian, plus the later ones.
        long waypointNumber = intermediaryPoints;
        AppLog.info(TAG + " getWaypointFixedLongFromVertexList " +
                " LongA " + LongA +
                " LongB " + LongB +
                " deltaLongAB " + deltaLongB +
                " deltaLong " + deltaLong +
                " waypointNumber " + waypointNumber + " offset " + offsetLongitude);

        return buildLongitudeWaypoints(pointA, pointB, waypointNumber, offsetLongitude, deltaLong);
    }

    /**
     * Places points on meridians spaced 5 degrees apart, with the first step shortened by the
     * remainder of LongA modulo 5 along the travel direction so the later points sit on multiples of 5.
     */
    public ArrayList fixedLongitudeAtMeridianWaypoints(Coordinate pointA, Coordinate pointB) {
        //il concetto è sempre di fare partire i paralleli meridiani a multipli di 5 gradi
        double deltaLong = 5.0;

        ArrayList<Coordinate> waypoints = new ArrayList<>();

        //check if the coordinates are in the same meridian then exit
        if (pointA.longitude.equals(pointB.longitude)) {
            waypoints.add(pointA);
            waypoints.add(pointB);
            return waypoints;
        }

        //check if the points are identical then exit
        if (pointA.equals(pointB)) {
            waypoints.add(pointA);
            return waypoints;
        }

        double LongA = pointA.longitude.getValue();
        double LongB = pointB.longitude.getValue();
        // This reads the calculator held before the fresh one is made below; deltaLongAB sets both
        // the direction of the remainder and the loop bound.
        double deltaLongAB = calculator.getDeltaLongitude(LongA, LongB);
        // The remainder is taken along the travel direction and kept between 0 and 5. For example,
        // LongA 12.3 eastbound gives offset 2.3 and a first step of 2.7.
        double offset = ((LongA * Math.signum(deltaLongAB)) % 5.0 + 5.0) % 5.0;
        AppLog.verbose(TAG + " getWaypointFixedLongitudeAtMeridian " +
                "offset " + offset);


        calculator = new GeoCalculator();
        OrtodromicData ortodromicData = calculator.getOrthodromicData(pointA, pointB);
        VertexCoordinate vertexLatLong = calculator.calculateVertexCoordinate(pointA, pointB,
                ortodromicData.initialRadiusMajor);
        AppLog.info(TAG + " getWaypointFixedLongitudeAtMeridian  " +
                "departure " + pointA.toString() +
                " arrival " + pointB.toString() +
                " deltaLong " + deltaLong +
                " vertex " + vertexLatLong.vertex);


        waypoints.clear();
        waypoints.add(pointA);

        double longV = vertexLatLong.vertex.longitude.getValue();
        double latV = vertexLatLong.vertex.latitude.getValue();

        boolean isAscandentSense = (ortodromicData.initialRadiusMajor > 0.0) && (ortodromicData.initialRadiusMajor < 180.0);
        int sense = isAscandentSense ? +1 : -1;
        AppLog.verbose(TAG + " getWaypointFixedLongitudeAtMeridian " +
                "Ri[" + ortodromicData.initialRadiusMajor + "] isAscendent " + sense);

        //il valore ancora da percorrere va corretto con la parte già percorsa [LongA % deltaLong]


        double deltaLongEffettivo = deltaLong - offset;
        AppLog.verbose(TAG + " getWaypointFixedLongitudeAtMeridian " +
                "corrected offset " + deltaLongEffettivo);


        // Meridian n lies at the first step plus 5·(n-1) from LongA. For example LongA 12.3
        // westbound gives offset 2.7, a first step of 2.3 and meridians 10, 5, 0; an offset of 0
        // makes the first step a full 5, so a departure already on a multiple of 5 is not
        // repeated.
        int waypointNumber = 1;
        double deltaLongK = Math.abs(deltaLongEffettivo);
        // deltaLongK is the distance from LongA to the meridian about to be placed, so no meridian
        // at or beyond the arrival's longitude difference is added.
        while (deltaLongK < Math.abs(deltaLongAB)) {
            Coordinate point = new Coordinate();
            double longitudeANew = LongA + (Math.abs(deltaLongEffettivo) * sense);
            AppLog.verbose(TAG + " getWaypointFixedLongitudeAtMeridian " +
                    "LongANew " + longitudeANew);

            double longK = longitudeANew + (Math.abs(deltaLong) * (waypointNumber - 1) * sense);
            AppLog.verbose(TAG + " getWaypointFixedLongitudeAtMeridian " +
                    "[" + waypointNumber + "] " +
                    "LongK " + longK);
            point.longitude.setDecimalDegrees(longK);
            double LatK = getLatitudeValue(latV, longV, longK);
            point.latitude.setDecimalDegrees(LatK);

            AppLog.verbose(TAG + " getWaypointFixedLongitudeAtMeridian " +
                    waypointNumber +
                    " ret " + point.toString());
            waypoints.add(point);
            deltaLongK += deltaLong;
            waypointNumber++;
        }

        waypoints.add(pointB);
        return waypoints;
    }


    /**
     * Places points every deltaLong from pointA's own meridian while the covered difference stays
     * below the route's. For example longA 0, a difference of 12 and deltaLong 5 give meridians 5
     * and 10; 15 is not below 12.
     */
    public ArrayList fixedDeltaLongitudeWaypoints(Coordinate pointA, Coordinate pointB, double deltaLong) {
        double latK, longK, deltaLongAB;


        ArrayList<Coordinate> waypoints = new ArrayList<>();

        //check if the coordinates are in the same meridian then exit
        if (pointA.longitude.equals(pointB.longitude)) {
            waypoints.add(pointA);
            waypoints.add(pointB);
            return waypoints;
        }

        //check if the points are identical then exit
        if (pointA.equals(pointB)) {
            waypoints.add(pointA);
            return waypoints;
        }


        calculator = new GeoCalculator();
        OrtodromicData ortodromicData = calculator.getOrthodromicData(pointA, pointB);
        VertexCoordinate vertexLatLong = calculator.calculateVertexCoordinate(pointA, pointB,
                ortodromicData.initialRadiusMajor);
        AppLog.info(TAG + " getWaypointFixedLongitudeList  " +
                "departure " + pointA.toString() +
                " arrival " + pointB.toString() +
                " deltaLong " + deltaLong +
                " vertex " + vertexLatLong.vertex);


        waypoints.clear();
        waypoints.add(pointA);

        double longA = pointA.longitude.getValue();
        double longV = vertexLatLong.vertex.longitude.getValue();
        double latV = vertexLatLong.vertex.latitude.getValue();
        deltaLongAB = calculator.getDeltaLongitude(pointA.longitude.getValue(), pointB.longitude.getValue());

        int sense, waypointNumber;
        boolean isAscandentSense = (ortodromicData.initialRadiusMajor > 0.0) && (ortodromicData.initialRadiusMajor < 180.0);

        sense = isAscandentSense ? +1 : -1;

        double deltaLongK = deltaLong;
        waypointNumber = 1;
        while (deltaLongK < Math.abs(deltaLongAB)) {
            Coordinate point = new Coordinate();
            longK = longA + (Math.abs(deltaLong) * waypointNumber * sense);
            latK = getLatitudeValue(latV, longV, longK);

            // A NaN latitude skips this meridian, but both counters still advance, so the
            // following meridians stay where they were.
            if (Double.isNaN(latK)) {
                AppLog.warn(TAG + " getWaypointFixedLongitudeList " +
                        waypointNumber +
                        " LatK " + latK + " skip wp ");
            } else {
                point.longitude.setDecimalDegrees(longK);
                point.latitude.setDecimalDegrees(latK);

                AppLog.verbose(TAG + " getWaypointFixedLongitudeList " +
                        waypointNumber +
                        " ret " + point.toString());
                waypoints.add(point);
            }

            deltaLongK += deltaLong;
            waypointNumber++;
        }

        waypoints.add(pointB);
        return waypoints;
    }

    /**
     * fixedWaypointNumber drives the three equal-split strategies, waypointLatitude the fixed
     * latitude step and deltaLongitude the two fixed longitude steps; FIXED_LONGITUDE_AT_MERIDIAN
     * uses none. NONE reaches the default branch, is logged and yields null, and a null
     * waypointType throws from the switch.
     */
    public ArrayList waypointsByType(WaypointType waypointType, Coordinate pointDeparture, Coordinate pointArrival,
                                     int fixedWaypointNumber, int waypointLatitude, int deltaLongitude) {
        switch (waypointType) {
            case FIXED_DISTANCE:
                return fixedDistanceWaypoints(pointDeparture, pointArrival, fixedWaypointNumber);
            case CONST_DELTA_LATITUDE:
                return constLatitudeWaypoints(pointDeparture, pointArrival, fixedWaypointNumber);
            case FIXED_DELTA_LATITUDE:
                return fixedLatitudeWaypoints(pointDeparture, pointArrival, waypointLatitude);
            case CONST_DELTA_LONGITUDE:
                return constLongitudeWaypoints(pointDeparture, pointArrival, fixedWaypointNumber);
            case FIXED_LONGITUDE_AT_MERIDIAN:
                return fixedLongitudeAtMeridianWaypoints(pointDeparture, pointArrival);
            case FIXED_DELTA_LONGITUDE:
                return fixedDeltaLongitudeWaypoints(pointDeparture, pointArrival, 0.0 + deltaLongitude);
            case FIXED_DELTA_LONGITUDE_FROM_VERTEX:
                return fixedDeltaLongitudeFromVertexWaypoints(pointDeparture, pointArrival, deltaLongitude);
            default:
                AppLog.warn(TAG + " getWaypointList " +
                        "waypointType " + waypointType + " invalid");
        }
        return null;
    }

    /**
     * Divides the latitude difference into fixedWaypointNumber equal steps at the constant
     * longitude of pointA. For example latA 10, latB 20 and 4 give 12.5, 15 and 17.5; with 0 or 1
     * the loop adds nothing and the list holds just the endpoints.
     */
    public ArrayList sameLongitudeWaypoints(Coordinate pointA, Coordinate pointB, int fixedWaypointNumber) {
        ArrayList waypoints = new ArrayList();

        waypoints.add(pointA);

        double longA = pointA.longitude.getValue();
        double latA = pointA.latitude.getValue();
        double latB = pointB.latitude.getValue();
        double deltaDistance = (latB - latA) / fixedWaypointNumber;

        for (int i = 1; i < fixedWaypointNumber; i++) {
            waypoints.add(new Coordinate(i * deltaDistance + latA, longA));
        }

        waypoints.add(pointB);

        return waypoints;
    }

    /**
     * Each consecutive pair gets its rhumb-line data: the leg's distance goes on the later item
     * and its course on the earlier one, so the first item carries no distance and the last no
     * course. An empty or single-point list comes back without any leg data.
     */
    public ArrayList calculateDistances(final ArrayList gcpoints) {

        ArrayList<WaypointItem> waypoints = new ArrayList<>();
        int pointNumber = gcpoints.size();
        for (int i = 0; i < pointNumber; i++) {
            WaypointItem w = new WaypointItem((Coordinate) gcpoints.get(i));
            waypoints.add(w);
        }


        LoxodromicData loxodromicData = null;
        BigDecimal distanceCounter = BigDecimal.ZERO;
        int waypointNumber = waypoints.size();

        // Every leg distance and running total is rounded half up to this many decimals.
        int roundingDecimal = SharedSettings.getInstance().getDistancePrecision();

        for (int k = 0; k < waypointNumber; k++) {
            int index = k + 1;
            if (index < waypointNumber) {
                WaypointItem item = waypoints.get(k);
                WaypointItem itemNext = waypoints.get(index);
                AppLog.verbose(TAG + " analizeDistanceWaypointList " +
                        "[" + k + "] currentItem " + item.point.toString() +
                        " nextItem " + itemNext.point.toString());

                // Uses the calculator held by the field, whichever instance the last route method
                // left there.
                loxodromicData = calculator.getLoxodromicData(item.point, itemNext.point);

                itemNext.distance = new BigDecimal(loxodromicData.distance).setScale(roundingDecimal, RoundingMode.HALF_UP);
                item.course = loxodromicData.radiusMajor;

                // The total sums the already rounded legs, so it matches the shown leg values: at
                // 2 decimals, two legs of 1.004 show 1.00 each and a total of 2.00, not 2.01.
                distanceCounter = distanceCounter.add(itemNext.distance);

                itemNext.distanceTotal = distanceCounter.setScale(roundingDecimal, RoundingMode.HALF_UP);

                AppLog.verbose(TAG + " analizeDistanceWaypointList " +
                        "distance " + itemNext.distance +
                        " course " + item.course +
                        " distanceTotal " + itemNext.distanceTotal);
            }
        }

        return waypoints;
    }

    /**
     * Needs the list from calculateDistances, since each leg reads the later item's distance; the
     * first item's timestamp is the starting time, and each computed arrival becomes the next
     * leg's departure.
     */
    public void fillTimestamps(double cruisingSpeed, ArrayList routePlannerItems, boolean longitudeActive) {
        int waypointNumber = routePlannerItems.size();

        for (int i = 0; i < waypointNumber; i++) {
            WaypointItem currentItem, nextItem;
            AppLog.verbose(TAG + " analizeFixedWaypointList " +
                    "[" + i + "] " +
                    "currentItem " + ((WaypointItem) routePlannerItems.get(i)).toString());

            // A speed of zero or less gives no travel times, so every item's timestamp is cleared
            // to null instead.
            if (cruisingSpeed > 0) {
                int j = i + 1;
                if (j < waypointNumber) {

                    currentItem = ((WaypointItem) routePlannerItems.get(i));
                    nextItem = ((WaypointItem) routePlannerItems.get(j));

                    // The getters below take no arguments and report what this call computed, so
                    // they have to follow it for the same leg.
                    timeCalculator.analyzeTravelTime(currentItem.timestamp,
                            currentItem.point.getLongitude(), nextItem.point.getLongitude(),
                            nextItem.distance.doubleValue(), cruisingSpeed,
                            longitudeActive);

                    currentItem.timeZone = timeCalculator.getTimeZoneFromDegrees(currentItem.point.getLongitude());
                    nextItem.timeZone = timeCalculator.getTimeZoneFromDegrees(nextItem.point.getLongitude());
                    nextItem.timestamp = timeCalculator.getArrivalTimestamp();
                    nextItem.duration = timeCalculator.getDurationText();
                    AppLog.verbose(TAG + " analizeFixedWaypointList " +
                            "[" + i + "] " +
                            "nextItem.duration " + nextItem.duration +
                            " nextItem.timestamp " + nextItem.timestamp
                    );
                }

            } else {
                ((WaypointItem) routePlannerItems.get(i)).timestamp = null;
            }
        }
    }


    /**
     * Picks latitudes evenly spaced between pointA and pointB and places each on a 100-leg sample
     * of the great circle. For example LatA 10, LatB 20 and 4 give targets 12.5, 15 and 17.5.
     * Equal latitudes give an empty list; a shared meridian falls back to sameLongitudeWaypoints.
     */
    public ArrayList constLatitudeWaypoints(Coordinate pointA, Coordinate pointB, int latitudePointNumber){

        ArrayList<Coordinate> waypoints = new ArrayList<>();

        //check if the coordinates are on the same parallel then exit
        if (pointA.latitude.equals(pointB.latitude)) {
            AppLog.info(TAG + " getWaypointConstLatitudeList " +
                    "departure " + pointA.latitude.toString() + " arrival " +
                    pointB.latitude.toString() + " same latitude");
            return waypoints;
        }

        //check if the coordinates are in the same meridian
        if (pointA.longitude.equals(pointB.longitude)) {
            AppLog.info(TAG + " getWaypointConstLatitudeList " +
                    "departure " + pointA.longitude.toString() + " arrival " +
                    pointB.longitude.toString() + " same longitude");
            return sameLongitudeWaypoints(pointA, pointB, latitudePointNumber);
        }


        //check if the points are identical then exit
        if (pointA.equals(pointB)) {
            AppLog.info(TAG + " getWaypointConstLatitudeList " +
                    "departure " + pointA.toString() + " arrival " +
                    pointB.toString() + " same point");
            waypoints.add(pointA);
            return waypoints;
        }


        // The 100 equal-distance legs give 101 sample points whose consecutive segments are
        // searched for each target latitude.
        ArrayList<Coordinate> fixedDistance = fixedDistanceWaypoints(pointA, pointB, 100);

        AppLog.info(TAG + " getWaypointConstLatitudeList  " +
                "departure " + pointA.toString() +
                " arrival " + pointB.toString());


        calculator = new GeoCalculator();

        waypoints.add(pointA);

        double LatA = pointA.latitude.getValue();
        double LatB = pointB.latitude.getValue();


        double deltaLatitude = (LatB - LatA) / latitudePointNumber;
        AppLog.verbose(TAG + " getWaypointConstLatitudeList  " +
                "deltaLat " + deltaLatitude);


        // the scan position in the fixed distance points is kept across the latitude steps
        int j = 0;
        int maxIndex = fixedDistance.size();
        for (int i = 1; i < latitudePointNumber; i++) {
            double latK = LatA + i * deltaLatitude;
            AppLog.verbose(TAG + " getWaypointConstLatitudeList " +
                    "[" + i + "]  LatK " + latK);

            for (; j < maxIndex; j++) {
                Coordinate current, next;
                current = fixedDistance.get(j);
                AppLog.verbose(TAG + " getWaypointConstLatitudeList " +
                        "[" + i + "][" + j + "/" + maxIndex + "]  curr " + current.toString());

                double latA = current.latitude.getValue();
                // An exact match is taken as it is; otherwise a segment whose end latitudes
                // strictly bracket latK is needed. If no segment brackets it, j reaches maxIndex
                // and no later latitude gets a point either.
                if (latA == latK) {
                    waypoints.add(current);
                    AppLog.verbose(TAG + " getWaypointConstLatitudeList " +
                            "[" + i + "][" + j + "/" + maxIndex + "]  add curr " + current.toString() + "  ");
                    break;
                }

                if (j < maxIndex - 1) {
                    next = fixedDistance.get(j + 1);
                    AppLog.verbose(TAG + " getWaypointFixedLatitudeList1 " +
                            "[" + i + "][" + j + "/" + maxIndex + "]  next " + next.toString());

                    double latB = next.latitude.getValue();
                    if (latK > Math.min(latA, latB) && latK < Math.max(latA, latB)) {
                        double longA = current.longitude.getValue();
                        double longB = next.longitude.getValue();
                        double deltaLong = calculator.getDeltaLongitude(longA, longB);
                        // The longitude is taken midway between the two samples, not interpolated
                        // by latitude.
                        double longK = longA + deltaLong / 2;
                        Coordinate nextK = new Coordinate(latK, longK);
                        waypoints.add(nextK);
                        AppLog.verbose(TAG + " getWaypointFixedLatitudeList1 " +
                                "[" + i + "][" + j + "/" + maxIndex + "]  add " + nextK.toString());
                        break;
                    }
                }

            }

        }

        waypoints.add(pointB);
        return waypoints;
    }

    /**
     * Splits the longitude difference into longitudePointNumber equal steps with no offset, giving
     * that number minus one intermediate meridians. For example a difference of 20 and 4 give
     * steps of 5.
     */
    public ArrayList constLongitudeWaypoints(Coordinate pointA, Coordinate pointB, int longitudePointNumber) {
        double deltaLongitude = calculator.getDeltaLongitude(pointA.longitude.getValue(), pointB.longitude.getValue());
        double deltaLong = deltaLongitude / longitudePointNumber;
        return buildLongitudeWaypoints(pointA, pointB, longitudePointNumber, 0, deltaLong);
    }

}
