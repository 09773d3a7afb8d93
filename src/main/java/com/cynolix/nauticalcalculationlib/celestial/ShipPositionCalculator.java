/*
 * Turns celestial sights into lines of position and then into a fix. For each observation,
 * analyzeObservation computes altitude and azimuth from the assumed position, declination and
 * polar angle. It then derives the altitude difference, either from an entered true altitude or
 * from a sextant altitude corrected with the values given to setCorrections, and builds a
 * transport line advanced to the latest observation time at the given speed. analyzeShipPoint
 * takes two to four such lines and stores their central point in the shared bisectorsLine, which
 * shiftByCentralPoint later applies to a coordinate. So analysis must run before analyzeShipPoint,
 * and analyzeShipPoint before shiftByCentralPoint.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.graph.BisectorsLine;
import com.cynolix.nauticalcalculationlib.graph.LineData;
import com.cynolix.nauticalcalculationlib.graph.TransportLineData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ShipPositionCalculator extends Trigonometry {
    private static String logTag = "CelestialCalculator";

    // data used for calculation
    private double indexCorrection;
    private double instrumentCorrection;
    private double heightOfEye;

    /**
     * Shared result holder: analyzeShipPoint writes its central point and shiftByCentralPoint
     * reads it, so the last fix stays here until the next analyzeShipPoint call.
     */
    public BisectorsLine bisectorsLine = new BisectorsLine();

    public ShipPositionCalculator() {
        super();
    }

    /**
     * Accepts the four slots only when all are filled and both pairs (l1, l3) and (l2, l4) have
     * azimuths that differ by strictly between 90 and 270 degrees, so each pair faces roughly
     * opposite sides. For example, azimuths 10 and 200 give 190 and pass, while 10 and 80 give 70
     * and fail.
     */
    private boolean checkLines(LineData[] lines, int l1, int l2, int l3, int l4) {
        double d1 = 0.0;
        if (lines[l1] == null || lines[l2] == null || lines[l3] == null || lines[l4] == null) {
            return false;
        }
        d1 = Math.abs(lines[l1].azimuth - lines[l3].azimuth);
        double d2 = lines[l4].azimuth - lines[l2].azimuth;
        d2 = Math.abs(d2);
        AppLog.verbose(logTag + " checkLines d1 " + d1 + " d2 " + d2);
        if (d1 > 90. && d1 < 270.0 && d2 > 90.0 && d2 < 270.0) {
            AppLog.verbose(logTag + " checkLines l1 " + l1 + " l2 " + l2 + " l3 " + l3 + " l4 " + l4);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the observation at startIndex into the same slot of lines, so slot order matches list
     * order before sorting. An observation without a transport line leaves its slot null.
     */
    private void fillLines(List celestialObservationDataList, LineData[] lines, int startIndex) {
        ObservationData observationData = (ObservationData) celestialObservationDataList.get(startIndex);
        if (observationData.transportLineData == null) {
            lines[startIndex] = null;
           }else {
            lines[startIndex] = new LineData(
                observationData.name,
                observationData.azimuth,
                observationData.transportLineData.referenceLine);
        }
    }

    /**
     * Ordering is defined by StarComparator; the four-line check relies on the result being
     * in azimuth order.
     */
    private void sortLines(LineData[] lines) {
        StarComparator customLineComparator = new StarComparator(this);
        Arrays.sort(lines, customLineComparator);
    }

    /**
     * Returns the latest observation time, compared as decimal hours. The first element seeds the
     * search and ties keep the earlier entry, so the result is null only for an empty list.
     * analyzeObservation measures every time difference back from this value.
     */
    public ClockTime detectReferenceTimeStamp(List celestialObservationDataList) {
        ClockTime referenceTimestamp = null;
        for (Iterator<AstroObservationData> it = celestialObservationDataList.iterator(); it.hasNext(); ) {
            ObservationData observationData = it.next();
            if (referenceTimestamp == null) {
                referenceTimestamp = observationData.observationTime;
            }
            if (observationData.observationTime.toDecimalHours() > referenceTimestamp.toDecimalHours()) {
                referenceTimestamp = observationData.observationTime;
            }
        }
        AppLog.info(logTag + " detectReferenceTimeStamp referenceTimestamp " + referenceTimestamp);
        return referenceTimestamp;
    }

    /**
     * Same search as detectReferenceTimeStamp, but it walks an untyped list and casts each element
     * to ObservationData.
     */
    public ClockTime detectReferenceTimeStampFromList(List list) {
        ClockTime referenceTimestamp = null;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ObservationData observation = (ObservationData) iterator.next();
            if (referenceTimestamp == null) referenceTimestamp = observation.observationTime;
            if (observation.observationTime.toDecimalHours() > referenceTimestamp.toDecimalHours()) {
                referenceTimestamp = observation.observationTime;
            }
        }
        AppLog.info((new StringBuilder()).append(logTag).append(" detectReferenceTimeStamp referenceTimestamp ").append(referenceTimestamp).toString());
        return referenceTimestamp;
    }

    /**
     * Returns the altitude difference in arc minutes: e.g. 30°10.0' minus
     * 29°55.5' gives 1*60 + (-45.5) = 14.5.
     */
    public double altitudeDifference(Altitude altitude1, Altitude altitude2) {
        int degrees1 = altitude1.getDegree();
        double minutes1 = altitude1.getMinuteDecimal();
        int degrees2 = altitude2.getDegree();
        double minutes2 = altitude2.getMinuteDecimal();
        // Degrees and minutes are differenced separately and then recombined, so a negative minute
        // part is absorbed by the degree part without any borrow step.
        double degreeDelta = degrees1 - degrees2;
        double minuteDelta = minutes1 - minutes2;
        return degreeDelta * 60 + 0 + minuteDelta;
    }


    /**
     * Works out the azimuth in degrees from the tangent form c = ±tan d / sin P ± tan L / tan P,
     * then z = atan(1 / |cos L · c|). The quadrant is then picked from the signs of c, the
     * latitude and the polar angle.
     */
    public double calculateAzimuth(double polarAngle, double declination, double latitude) {
        double azimuth = 0;
        AppLog.verbose(logTag + " getAzimuth pa " + polarAngle + " dec " + declination + " lat " + latitude);
        // with a zero polar angle the body is on the meridian: north or south
        if (polarAngle == 0) {
            // Declination and latitude of the same sign, with zero counted as positive, give 0;
            // opposite signs give 180. For example, declination 20 with latitude 45 gives 0, and
            // declination -10 with latitude 45 gives 180.
            if ((declination >= 0 && latitude >= 0) || (declination < 0 && latitude < 0)) {
                azimuth = 0;
            } else {
                azimuth = 180;
            }
        } else {
            // sign of a0: negative when the polar angle is below 90 degrees
            double b = 1;
            if (Math.abs(polarAngle) < 90) {
                b = -1;
            }
            // calculate b0 = |tg(declination) / sin(polarAngle)|
            double b0 = roundTo(Math.abs(tanDegrees(declination) / sinDegrees(polarAngle)), 3);
            // calculate a0 = |tg(latitude) / tg(polarAngle)|
            double a0 = roundTo(Math.abs(tanDegrees(latitude) / tanDegrees(polarAngle)), 3);
            // sign of b0: negative when declination and latitude have opposite signs
            double a = 1;
            if (declination > 0 && latitude < 0 || declination < 0 && latitude > 0) a = -1;
            double c = (a * b0) + (b * a0);
            // z = atan(x) lies between 0 and 90 degrees. When c or cos L is 0, x becomes infinite
            // and z comes out as 90.
            double x = 1. / Math.abs(cosDegrees(latitude) * c);
            double z = Math.toDegrees(Math.atan(x));
            z = roundTo(z, 3);
            AppLog.verbose(logTag + " calculateResult c " + c + " z " + z + " pa " + polarAngle + " lat " + latitude);
            double result = 0;
            // Latitude carrying c's sign chooses the reference: positive measures z from north
            // (360 ± z), otherwise from south (180 ± z), and the polar angle's sign picks the
            // side. For example, latitude 40 with c > 0 and z = 30 gives 390, folded to 30, for
            // polar angle 15, and 330 for polar angle -15.
            if ((c < 0 ? latitude * -1 : latitude) > 0) {
                result = (polarAngle > 0 ? 360 + z : 360 - z);
            } else {
                result = (polarAngle < 0 ? 180 + z : 180 - z);
            }
            // Only the 360 + z branch can pass 360, so one subtraction brings it back to at most
            // 90.
            if (result > 360) result -= 360;
            AppLog.verbose(logTag + " calculateResult r " + result);
            azimuth = roundTo(result, 3);
        }
        return azimuth;
    }

    /**
     * Unwraps the value objects and delegates; latitude is the only part of the assumed position
     * that is used.
     */
    public double azimuthOf(Coordinate ap, Declination dec, PolarAngle pa) {
        double azimuth = 0;
        azimuth = calculateAzimuth(pa.getValue(), dec.getValue(), ap.getLatitude());
        return azimuth;
    }

    /**
     * Altitude from the spherical cosine formula sin H = sin L sin d + cos L cos d cos P, all in
     * degrees.
     */
    public Altitude computeAltitude(Coordinate ap, double declination, double polarAngle) {
        Altitude calculatedAltitude = new Altitude();
        double latitude = ap.getLatitude();
        // A negative H means the body is below the horizon, and analyzeObservation then builds no
        // line for that observation.
        double H = asinDegrees(sinDegrees(latitude)*sinDegrees(declination)+cosDegrees(latitude)*cosDegrees(declination)*cosDegrees(polarAngle));
        calculatedAltitude.setValue(H);
        return calculatedAltitude;
    }

    public Altitude altitudeOf(Coordinate ap, Declination dec, PolarAngle pa) {
        Altitude altitude = computeAltitude(ap, dec.getValue(), pa.getValue());
        return altitude;
    }

    /**
     * Refraction in arc minutes for an apparent altitude in degrees, taken as the cotangent of the
     * altitude plus a small offset. For example, 10 degrees gives 1 / tan(10.508) ≈ 5.4'.
     * trueAltitude divides it by 60 before subtracting.
     */
    public double refraction(double altitude) {
        double refraction = 1.0 / tanDegrees(altitude + (7.31 / (altitude + 4.4)));
        return refraction;
    }

    /**
     * Moves the coordinate by the central point, whose y is in minutes of latitude and x is the
     * departure in miles (over the cosine of the mean latitude for minutes of longitude), both
     * divided by 60 to get degrees; returns null when no central point exists.
     */
    public Coordinate shiftByCentralPoint(Coordinate coordinate) {
        double deltaLatitude = 0.0;
        double deltaLongitude = 0.0;
        // centralPoint stays null after analyzeShipPoint returns an error before fitting lines,
        // and the public field can itself be set to null, so both are checked.
        if (bisectorsLine != null && bisectorsLine.centralPoint != null) {
            deltaLatitude = bisectorsLine.centralPoint.y / 60.0;
            // Example: centralPoint y = 30 and x = 20 at latitude 40 give 0.5 degrees of latitude
            // and 20 / 60 / cos(40.25) ≈ 0.437 degrees of longitude. The cosine is taken at the
            // mid-latitude between the old and new positions.
            deltaLongitude = bisectorsLine.centralPoint.x / 60.0 / Math.cos(Math.toRadians(coordinate.getLatitude() + deltaLatitude / 2));

            Coordinate newCoordinate = new Coordinate();
            newCoordinate.setCoordinates(
                    coordinate.getLatitude() + deltaLatitude,
                    coordinate.getLongitude() + deltaLongitude);
            return newCoordinate;
        }
        return null;
    }

    //
    // Calculate the true altitude from the sextant altitude, applying index and instrument
    // corrections, dip, refraction, parallax and semi-diameter
    // @param limb the celestial object limb (0 = lower, otherwise upper)
    // @return the corrected altitude
    //
    public Altitude trueAltitude(double indexCorrection, double instrumentCorrection, double heightOfEye, Altitude sextantAltitude, double semiDiameter, double parallax, int limb) {
        AppLog.debug(logTag + " getTrueAltitude sextantAltitude " + sextantAltitude.format()
                + " indexCorrection = " + indexCorrection
                + " instrumentCorrection = " + instrumentCorrection
                + " heightOfEye = " + heightOfEye
                + " semiDiameter = " + semiDiameter
                + " horizontalParallax = " + parallax
                + " limb = " + limb + ((limb == 0) ? "lower" : "upper")
        );

        double ho = 0.0;
        double dip = 0.0;
        double dr = 0;
        double ha = 0;
        double hv1 = 0;
        double hv2 = 0;

        ho = sextantAltitude.getValue();
        // Index and instrument corrections arrive in arc minutes and are added to the value in
        // degrees.
        ho += indexCorrection / 60.0;
        ho += instrumentCorrection / 60.0;
        AppLog.debug(logTag + " getTrueAltitude ho = " + Altitude.of(ho).format());
        // An altitude of exactly 0 after corrections returns a default Altitude and skips dip,
        // refraction, parallax and semi-diameter.
        if (ho == 0) return new Altitude();
        // dip for observer height
        dip = roundTo(1.76 * Math.sqrt(heightOfEye), 1);
        AppLog.debug(logTag + " getTrueAltitude dip " + dip + " \' ");
        ha = ho - dip / 60.0;
        AppLog.debug(logTag + " getTrueAltitude ha = " + Altitude.of(ha).format());

        // Refraction is taken at the dip-corrected altitude ha, not at the raw sextant value.
        dr = refraction(ha);
        dr = roundTo(dr, 1);
        AppLog.debug(logTag + " getTrueAltitude refraction = " + dr);
        hv1 = ha - dr / 60.0;
        AppLog.debug(logTag + " getTrueAltitude hv1 = " + Altitude.of(hv1).format());
        // Parallax is scaled by the cosine of the altitude and divided by 3600, so this argument
        // is in arc seconds, unlike the minute-based corrections above.
        double pc = parallax * cosDegrees(hv1);
        AppLog.debug(logTag + " getTrueAltitude parallax = " + pc / 60);
        hv2 = hv1 + pc / 3600.0;
        AppLog.debug(logTag + " getTrueAltitude hv2 = " + Altitude.of(hv2).format());
        AppLog.debug(logTag + " getTrueAltitude limb " + limb + " semiDiameter " + semiDiameter);
        // Limb 0 (lower) adds the semi-diameter to reach the centre of the body; any other limb
        // value subtracts it.
        hv2 += limb == 0 ? semiDiameter / 60.0 : -semiDiameter / 60.0;
        Altitude trueAltitude = new Altitude(hv2);
        AppLog.debug(logTag + " getTrueAltitude hv " + trueAltitude.format());
        return trueAltitude;
    }

    /**
     * Stores the corrections that computeAltitudeDifference passes to trueAltitude for sextant
     * altitudes. Call this before analysis, or the fields keep their default of 0.
     */
    public void setCorrections(double indexCorrection, double instrumentCorrection, double heightOfEye) {
        this.indexCorrection = indexCorrection;
        this.instrumentCorrection = instrumentCorrection;
        this.heightOfEye = heightOfEye;
    }

    /**
     * Finds the latest time first, so every observation in the list is advanced to that one common
     * moment. An empty list skips the loop, so the null reference time is never used.
     */
    public void analyzeObservations(List celestialObservationList, Coordinate apCoordinate, double speed, double lineLength, AltitudeType altitudeType) {
        ClockTime referenceTimestamp = detectReferenceTimeStamp(celestialObservationList);
        //calculate celestial observations from raw data
        for (Iterator<AstroObservationData> it = celestialObservationList.iterator(); it.hasNext(); ) {
            AstroObservationData observationData = it.next();
            analyzeObservation(observationData, apCoordinate, referenceTimestamp, speed, lineLength, altitudeType);
        }
    }

    /**
     * Fills the observation in place with its computed altitude, azimuth, altitude difference,
     * time offset and transport line. computedAltitude must be set before
     * computeAltitudeDifference runs, because that method reads it.
     */
    public void analyzeObservation(ObservationData observationData, Coordinate apCoordinate, ClockTime referenceTimestamp, double speed, double lineLength, AltitudeType altitudeType) {
        AppLog.info(logTag + " analizeObservation " + observationData.name);
        observationData.computedAltitude = altitudeOf(apCoordinate, observationData.insertInput.declination, observationData.insertInput.polarAngle);
        // calculation of the azimuth from the approximate position AP, declination, polarAngle
        observationData.azimuth = azimuthOf(apCoordinate, observationData.insertInput.declination, observationData.insertInput.polarAngle);

        // A body below the computed horizon gets no transport line, which makes analyzeShipPoint
        // return NO_ELIGIBLE_OBSERVATION for any list containing this observation.
        if(observationData.computedAltitude.getValue() < 0.) {
            observationData.transportLineData = null;
            AppLog.warn(logTag + " analizeObservation " + observationData.name + " computedAltitude < 0");
        } else {
            computeAltitudeDifference(observationData, altitudeType);
            AppLog.debug(logTag + " analizeObservation altitudeDifference " + observationData.altitudeDifference);
            // Minutes from this observation to the reference time, which is non-negative when the
            // reference is the latest in the list; for example, 10.0 h against 10.5 h gives 30.
            observationData.timeDifference = (referenceTimestamp.toDecimalHours() - observationData.observationTime.toDecimalHours()) * 60.0;
            AppLog.debug(logTag + " analizeObservation timeDifference " + observationData.timeDifference);
            // Distance run in that interval at speed per hour: 30 minutes at 12 gives 6.
            observationData.linePositionAdvanced = observationData.timeDifference * speed / 60.0;
            AppLog.debug(logTag + " analizeObservation linePositionAdvanced " + observationData.linePositionAdvanced);

            // analyzeShipPoint later reads this object's referenceLine to build the line for this
            // observation.
            observationData.transportLineData = new TransportLineData(
                    observationData.name,
                    lineLength,
                    observationData.linePositionAdvanced,
                    observationData.altitudeDifference,
                    observationData.azimuth
            );
            AppLog.debug(logTag + " analizeObservation transportLineData " + observationData.transportLineData.toString());
        }
    }

    /**
     * Untyped-list counterpart of analyzeObservations, using detectReferenceTimeStampFromList.
     */
    public void analyzeObservationsFromList(List list, Coordinate apCoordinate, double speed, double lineLength, AltitudeType altitudeType) {
        ClockTime referenceTimestamp = detectReferenceTimeStampFromList(list);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            ObservationData observation = (ObservationData)iterator.next();
            analyzeObservation(observation, apCoordinate, referenceTimestamp, speed, lineLength, altitudeType);
        }

    }

    /**
     * Returns a status and, on success, leaves the fix in bisectorsLine.centralPoint. The list
     * size picks the branch: 0 and 1 are errors, 2 to 4 build lines, and more than 4 returns
     * NO_OBSERVATION.
     */
    public CalculationError analyzeShipPoint(List observationDataList) {
        int observedItems = 0;
        CalculationError calculationError = CalculationError.NO_ERROR;
        // Cleared first, so the early error returns below leave no point from an earlier call for
        // shiftByCentralPoint.
        bisectorsLine.centralPoint = null;
        boolean foundEligibleObservations = false;
        ObservationData observationData1 = null;
        ObservationData observationData2 = null;

        observedItems = observationDataList.size();
        if (observedItems == 0) {
            calculationError = CalculationError.NO_OBSERVATION;
            return calculationError;
        } else if (observedItems == 1) {
            calculationError = CalculationError.ONLY_ONE_OBSERVATION;
            return calculationError;
        } else {
            if (observedItems == 2) {
                 // Unlike the three- and four-line cases, this path dereferences transportLineData
                 // directly, so an observation without one is rejected first.
                 LineData[] lines = new LineData[observedItems];
                observationData1 = (ObservationData) observationDataList.get(0);
                if (observationData1.transportLineData == null) {
                    return CalculationError.NO_ELIGIBLE_OBSERVATION;
                }
                AppLog.verbose(logTag + " analizeShipPoint astroObservationData1 = " + observationData1.name + " az: " + observationData1.azimuth + " refline " + observationData1.transportLineData.referenceLine.toString());
                lines[0] = new LineData(
                        observationData1.name,
                        observationData1.azimuth,
                        observationData1.transportLineData.referenceLine);
                observationData2 = (ObservationData) observationDataList.get(1);
                if (observationData2.transportLineData == null) {
                    return CalculationError.NO_ELIGIBLE_OBSERVATION;
                }
                AppLog.verbose(logTag + " analizeShipPoint astroObservationData2 = " + observationData2.name + " az: " + observationData2.azimuth + " refline " + observationData2.transportLineData.referenceLine.toString());
                lines[1] = new LineData(
                        observationData2.name,
                        observationData2.azimuth,
                        observationData2.transportLineData.referenceLine);
                // With two lines there is no azimuth check or sort; the central point comes
                // straight from the pair.
                bisectorsLine.setCentralPoint(lines[0], lines[1]);
                AppLog.verbose(logTag + " analizeShipPoint " + bisectorsLine.toString());
                return calculationError;
            }
            if (observedItems == 3) {
                LineData[] lines = new LineData[observedItems];
                fillLines(observationDataList, lines, 0);
                fillLines(observationDataList, lines, 1);
                fillLines(observationDataList, lines, 2);
                sortLines(lines);
                // Missing lines sort first, so one missing line leaves lines[0] null.
                if (lines[0] == null) {
                    return CalculationError.NO_ELIGIBLE_OBSERVATION;
                }
                // Here the returned status comes from fillCentralPoint, not from the NO_ERROR set
                // at the start.
                calculationError = bisectorsLine.fillCentralPoint(lines[0], lines[1], lines[2]);
                return calculationError;
            }
            if (observedItems == 4) {
                LineData[] lines = new LineData[4];
                // load the lines in sequential order
                fillLines(observationDataList, lines, 0);
                fillLines(observationDataList, lines, 1);
                fillLines(observationDataList, lines, 2);
                fillLines(observationDataList, lines, 3);

                // Once the lines are sorted by azimuth, the natural pairing is slot 0 with 2 and
                // slot 1 with 3, which the first check tries.
                sortLines(lines);

                int l1 = -1, l2 = -1, l3 = -1, l4 = -1;
                // check the first combination of lines
                // we know, previously to this check, that lines are sorted by azimuth
                if (checkLines(lines, 0, 1, 2, 3)) {
                    foundEligibleObservations = true;
                    l1 = 3;
                    l2 = 2;
                    l3 = 1;
                    l4 = 0;
                } else {
                    // check all the other combination of 4 lines
                    for (int i = 0; i < lines.length; i++) {
                        // The flag check at the top of each loop level is what lets a match in the
                        // innermost loop stop all four loops.
                        if (foundEligibleObservations) break;
                        // outer for (i)
                        for (int o = 0; o < lines.length; o++) {
                            if (foundEligibleObservations) break;
                            if (i == o) continue;
                            // inner for (o)
                            for (int p = 0; p < lines.length; p++) {
                                if (foundEligibleObservations) break;
                                if (p == i || p == o) continue;
                                // inner2 for (p)
                                for (int q = 0; q < lines.length; q++) {
                                    if (foundEligibleObservations) break;
                                    if (q == i || q == o || q == p) continue;
                                    if (checkLines(lines, o, i, p, q)) {
                                        foundEligibleObservations = true;
                                        l1 = q;
                                        l2 = p;
                                        l3 = i;
                                        l4 = o;
                                        break;
                                    } else {
                                        l1 = -1;
                                        l2 = -1;
                                        l3 = -1;
                                        l4 = -1;
                                    }
                                }
                            }
                        }
                    }
                }
                if (foundEligibleObservations) {
                    // Each bisector comes from one opposite pair, and intersecting the two
                    // bisectors gives the central point.
                    bisectorsLine.fillBisector(0, lines[l4], lines[l2]);
                    bisectorsLine.fillBisector(1, lines[l3], lines[l1]);
                    bisectorsLine.intersectBisectors();
                    AppLog.verbose(logTag + " analizeShipPoint centralPoints " + bisectorsLine.centralPoint.toString());
                    return calculationError;
                } else {
                    calculationError = CalculationError.NO_ELIGIBLE_OBSERVATION;
                    return calculationError;
                }
            } else {
                // Reached for any list of more than four observations.
                calculationError = CalculationError.NO_OBSERVATION;
                return calculationError;
            }
        }
    }

    /**
     * Keeps only observations whose isValid returns true and fixes from those. The filtered count,
     * not the raw count, selects the branch in analyzeShipPoint.
     */
    public CalculationError analyzeValidObservations(List rawObservationDataList) {
        List<AstroObservationData> validAstroObservationDataList = new ArrayList<>();
        for (Iterator<AstroObservationData> it = rawObservationDataList.iterator(); it.hasNext(); ) {
            AstroObservationData anotherAstroObservationDataList = it.next();
            if (anotherAstroObservationDataList.isValid()) {
                validAstroObservationDataList.add(anotherAstroObservationDataList);
            }
        }
        return analyzeShipPoint(validAstroObservationDataList);
    }

    /**
     * Sets altitudeDifference in arc minutes as observed minus computed altitude. TRUE takes the
     * entered altitude as is and clears trueAltitude. Other types correct the sextant altitude
     * using the stored corrections and the observation's semiDiameter, offset (used as parallax)
     * and limb. A missing input altitude gives a difference of 0.
     */
    protected void computeAltitudeDifference(ObservationData celestialObservationData, AltitudeType altitudeType) {
        if (altitudeType == AltitudeType.TRUE) {
            if(celestialObservationData.insertInput.altitude != null){
                // d = hv - hc
                celestialObservationData.altitudeDifference = altitudeDifference(celestialObservationData.insertInput.altitude, celestialObservationData.computedAltitude);
            } else {
                celestialObservationData.altitudeDifference = 0;
            }
            celestialObservationData.trueAltitude = null;
        } else {
            if(celestialObservationData.insertInput.sextantAltitude != null) {
                celestialObservationData.trueAltitude = trueAltitude(indexCorrection, instrumentCorrection, heightOfEye,
                        celestialObservationData.insertInput.sextantAltitude, celestialObservationData.semiDiameter, celestialObservationData.offset,
                        celestialObservationData.limb);
                // d = hv - hc
                celestialObservationData.altitudeDifference = altitudeDifference(celestialObservationData.trueAltitude, celestialObservationData.computedAltitude);
            } else {
                celestialObservationData.trueAltitude = new Altitude();
                celestialObservationData.altitudeDifference = 0;
            }
        }

    }

}
