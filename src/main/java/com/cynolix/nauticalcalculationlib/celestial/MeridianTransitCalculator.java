/*
 * Estimates the noon (meridian transit) time and position from up to three sights, AM, M and PM,
 * then combines their position lines. calculateMeridianTransit drives the steps in a fixed order:
 * label the times, check that PM is not before AM, reduce the AM sight, derive the time to the
 * mobile meridian from AM's local hour angle and the ship's speed and course, run the estimated
 * position forward to the noon point, reduce the PM sight, and finally reduce the noon sight from
 * latitude and declination. analyzeObservations then intersects the resulting transport lines
 * through the inherited bisectorsLine, and shiftByCentralPoint turns the central point into a
 * corrected coordinate. deltaTimeToMeridian is kept between runs so that noonTimeChanged can
 * report whether the noon time moved.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.graph.LineData;
import com.cynolix.nauticalcalculationlib.graph.TransportLineData;
import com.cynolix.nauticalcalculationlib.graph.XYPoint;
import com.cynolix.nauticalcalculationlib.inputdata.AltitudeCorrectionInputData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

/*
 * Calcolo del passaggio al meridiano dalle osservazioni AM, M e PM.
 */
public class MeridianTransitCalculator extends ShipPositionCalculator {
    private static String tag = "MeridianTransitCalculator";

    /**
     * Time from the AM sight to the mobile meridian, as produced by dividing an hour angle by 900;
     * every use multiplies it by 60 to get decimal hours.
     */
    private double deltaTimeToMeridian;

    public MeridianTransitCalculator() {
        super();
    }


    /**
     * Invalid sights are skipped, leaving their transport line unchanged; altitude and azimuth are
     * computed from the estimated position, declination and polar angle.
     */
    private void computeObservation(MeridianObservationData data, String label, MeridianCalculationError isTimOC, Coordinate stima, double course, AltitudeType altitudeType) {
        if (!data.isValid) {
            return;
        }

        ObservedInputData singleObs = data.insertInput;
        data.computedAltitude = altitudeOf(stima, singleObs.declination, singleObs.polarAngle);
        data.azimuth = azimuthOf(stima, singleObs.declination, singleObs.polarAngle);

        //controllo azimut non calcolabile
        if (data.azimuth.isNaN() && isTimOC == MeridianCalculationError.NO_ERROR) {
            // A NaN azimuth stops here only when the time order passed, so no altitude difference
            // or transport line is produced for that sight.
            return;
        }

        // 3) delta
        computeAltitudeDifference(data, altitudeType);

        // linea di trasporto
        data.transportLineData = new TransportLineData(
                label,
                course,
                0,
                data.altitudeDifference,
                data.azimuth);
    }

    //Calcola il punto di meriggio dalla dichiazione e dalla altezza al passaggio in m di un corpo.
    private void calculateNoonData(AltitudeCorrectionInputData inputData) {
        // zs is noon latitude minus declination; positive means the body bears south (azimuth
        // 180), otherwise north (0), e.g. latitude 40 and declination 15 give zs 25, azimuth 180
        // and computed altitude 90 - 25 = 65.
        double zs = inputData.meridianData.noonPoint.getLatitude() - inputData.meridianData.insertInput.declination.getValue();
        AppLog.debug(tag + " calcolaNoonData zs " + zs);
        if (zs > 0.0) {
            inputData.meridianData.azimuth = 180.0;
        } else {
            inputData.meridianData.azimuth = 0.0;
        }
        inputData.meridianData.computedAltitude.setValue(90 - Math.abs(zs));
        AppLog.debug(tag + " calcolaNoonData computedAltitude " + inputData.meridianData.computedAltitude.format());
        computeAltitudeDifference(inputData.meridianData, inputData.altitudeType);
        // linea di trasporto
        inputData.meridianData.transportLineData = new TransportLineData("M",
                inputData.course,
                0,
                inputData.meridianData.altitudeDifference,
                inputData.meridianData.azimuth);
    }

    /**
     * Reads deltaTimeToMeridian, so it must run after calculateTimeToMobileMeridian.
     */
    private void computeMobileTime(AltitudeCorrectionInputData inputData) {

        //calcolo delta longitudine tra m.o. e Gst
        double deltaLong = inputData.speed * 60.0 * deltaTimeToMeridian;
        inputData.meridianData.noonPoint = inputData.observationInputData.coordinate.
                loxodromicDestination(inputData.course,
                        deltaLong);
    }

    //ottiene il tmob
    // tmob = ltt / (900.0 + v * sin c * sec stimalat)
    private void calculateTimeToMobileMeridian(AltitudeCorrectionInputData inputData) {
        // The sign is +1 only for a course strictly between 0 and 180 and -1 otherwise; at 0 and
        // 180 the sine term is zero anyway.
        int sign = 1;
        if (!(inputData.course > 0 && inputData.course < 180)) {
            sign = -1;
        }

        double previousDeltaTime = deltaTimeToMeridian;

        double ltt = inputData.antiMeridianData.insertInput.localHourAngle.getValue();
        // E.g. an AM hour angle of 45 at zero speed gives 45 / 900 = 0.05, i.e. 3 hours; speed,
        // course and the secant of latitude adjust the denominator.
        deltaTimeToMeridian = ltt / (900.0 + sign * inputData.speed * Math.abs(sinDegrees(inputData.course)) * secant(Math.toRadians(inputData.observationInputData.coordinate.latitude.getValue())));
        AppLog.debug(tag + " calcolaTimeToMobileMeridian deltaTimeToMobileMeridian " + deltaTimeToMeridian * 60.0);
        //si calcola il gst del meriggio
        double tim = inputData.antiMeridianData.observationTime.toDecimalHours();
        inputData.antiMeridianData.timeToMobileMeridian.setFromDecimal(deltaTimeToMeridian * 60.0);
        // Noon time is the AM time plus those hours; the observation's local offset is added
        // before it is stored as the meridian observation time.
        double ghaeAm = tim + deltaTimeToMeridian * 60;
        inputData.meridianData.observationTime.setFromDecimal(ghaeAm + inputData.observationInputData.localOffset());
        // Exact double comparison with the previous run's value.
        inputData.noonTimeChanged = previousDeltaTime != deltaTimeToMeridian;
    }

    @Override
    public Coordinate shiftByCentralPoint(Coordinate observation) {
        Coordinate corrected = null;
        if (bisectorsLine != null && bisectorsLine.centralPoint != null) {
            XYPoint cp = bisectorsLine.centralPoint;
            // The central point is in nautical miles: y is minutes of latitude, x is departure,
            // which is divided by the cosine of the mean latitude for the change of longitude;
            // with no central point, null is returned.
            double deltaLat = cp.y / 60;
            double deltaLon = cp.x / 60 / Math.cos(Math.toRadians(observation.getLatitude() + deltaLat / 2));
            corrected = new Coordinate();
            corrected.setCoordinates(
                    observation.getLatitude() + deltaLat,
                    observation.getLongitude() + deltaLon);
        }
        return corrected;
    }

    /**
     * Algoritmo di riconoscimento dati
     */
    public MeridianCalculationError analyzeObservations(AltitudeCorrectionInputData inputData) {
        MeridianCalculationError rv = MeridianCalculationError.NO_ERROR;
        LineData[] lineData;
        // The central point is cleared first, so with fewer than two valid sights it stays null
        // and shiftByCentralPoint then returns null.
        bisectorsLine.centralPoint = null;

        int dataSets = countValidObservations(inputData.meridianDataArray);
        if (dataSets == 0) {
            return MeridianCalculationError.NO_OBSERVATION;
        }

        if (dataSets == 1) {
            return MeridianCalculationError.ONLY_ONE_OBSERVATION;
        }
        //ci sono più dati

        if (dataSets == 2) {
            // With two sights the first and second valid entries in array order are used; their
            // transport lines must already exist, so calculateMeridianTransit has to run first.
            ObservationData data1 = null;
            ObservationData data2 = null;
            for (MeridianObservationData data : inputData.meridianDataArray) {
                if (data.isValid) {
                    if (data1 == null) {
                        data1 = data;
                    } else {
                        data2 = data;
                    }
                }
            }
            lineData = new LineData[2];

            lineData[0] = new LineData(data1.name, data1.azimuth, data1.transportLineData.referenceLine);
            lineData[1] = new LineData(data2.name, data2.azimuth, data2.transportLineData.referenceLine);

            bisectorsLine.setCentralPoint(lineData[0], lineData[1]);

            AppLog.debug(tag + " analizeShipPoint " + bisectorsLine.toString());
        }
        else if (dataSets == 3) {
            // With three sights the AM, M and PM fields are used by name, and any sight without a
            // transport line is passed as null.
            lineData = new LineData[3];

            // Dobbiamo creare un array di dati di 3 comp.
            if (inputData.antiMeridianData.transportLineData == null) {
                lineData[0] = null;
            } else {
                lineData[0] = new LineData(inputData.antiMeridianData.name,
                        inputData.antiMeridianData.azimuth,
                        inputData.antiMeridianData.transportLineData.referenceLine);
            }

            if (inputData.meridianData.transportLineData == null) {
                lineData[1] = null;
            } else {
                lineData[1] = new LineData(inputData.meridianData.name,
                        inputData.meridianData.azimuth,
                        inputData.meridianData.transportLineData.referenceLine);
            }

            if (inputData.postMeridianData.transportLineData == null) {
                lineData[2] = null;
            } else {
                lineData[2] = new LineData(inputData.postMeridianData.name,
                        inputData.postMeridianData.azimuth,
                        inputData.postMeridianData.transportLineData.referenceLine);
            }

            bisectorsLine.fillMeridianCentralPoint(lineData[0], lineData[1], lineData[2]);
        }
        return rv;
    }

    /**
     * Algoritmo di riconoscimento dati
     */
    public MeridianCalculationError calculateMeridianTransit(AltitudeCorrectionInputData inputData) {
        // Labels from an earlier run are cleared; only the AM and PM labels are set again below,
        // and time format types not listed in the switch leave them null.
        inputData.antiMeridianData.label = null;
        inputData.meridianData.label = null;
        inputData.postMeridianData.label = null;

        if (!inputData.antiMeridianData.isValid && !inputData.meridianData.isValid && !inputData.postMeridianData.isValid) {
            calculateTimeToMobileMeridian(inputData);
            return MeridianCalculationError.NO_OBSERVATION;
        }

        //controllo se è stata inserita una sola osservazione.
        boolean onlyOneObservation = (!inputData.antiMeridianData.isValid && !inputData.meridianData.isValid) ||
                (!inputData.meridianData.isValid && !inputData.postMeridianData.isValid) ||
                (!inputData.antiMeridianData.isValid && !inputData.postMeridianData.isValid);


        //imposta le etichette con l'orario di osservazione.
        switch (inputData.observationInputData.timeFormatsType) {
            // Automatic local time uses timezoneRef, the manual modes use timezone;
            // inDaylightSavingTime is passed as the whole-hour shift.
            case LOCAL_AUTO:
                inputData.antiMeridianData.label = inputData.antiMeridianData.observationTime.formatHmsCorrected(
                        inputData.observationInputData.inDaylightSavingTime,
                        inputData.observationInputData.timezoneRef);
                inputData.postMeridianData.label = inputData.postMeridianData.observationTime.formatHmsCorrected(
                        inputData.observationInputData.inDaylightSavingTime,
                        inputData.observationInputData.timezoneRef);
                break;
            case LOCAL_MANUAL_1H:
            case LOCAL_MANUAL_15M:
                inputData.antiMeridianData.label = inputData.antiMeridianData.observationTime.formatHmsCorrected(
                        inputData.observationInputData.inDaylightSavingTime,
                        inputData.observationInputData.timezone);
                inputData.postMeridianData.label = inputData.postMeridianData.observationTime.formatHmsCorrected(
                        inputData.observationInputData.inDaylightSavingTime,
                        inputData.observationInputData.timezone);
                break;
        }

        MeridianCalculationError isTimeOc = checkTimeOrder(inputData.antiMeridianData, inputData.postMeridianData);
        computeObservation(inputData.antiMeridianData, "AM", isTimeOc, inputData.observationInputData.coordinate, inputData.course, inputData.altitudeType);

        calculateTimeToMobileMeridian(inputData);
        computeMobileTime(inputData);

        computeObservation(inputData.postMeridianData, "PM", isTimeOc, inputData.observationInputData.coordinate, inputData.course, inputData.altitudeType);
        calculateNoonData(inputData);

        // A single sight takes precedence over a time-order error in the returned status.
        if (onlyOneObservation) {
            return MeridianCalculationError.ONLY_ONE_OBSERVATION;
        } else {
            return isTimeOc;
        }

    }

    //controllo input ok
    public MeridianCalculationError checkTimeOrder(MeridianObservationData antiMeridian, MeridianObservationData postMeridian) {
        // Compares decimal hours within one day, e.g. AM 10:30 and PM 09:45 give
        // PM_TIME_MINOR_AM_TIM; a PM sight past midnight would also fail this check.
        if (antiMeridian.isValid &&
                postMeridian.isValid &&
                postMeridian.observationTime.toDecimalHours() < antiMeridian.observationTime.toDecimalHours()) {
            return MeridianCalculationError.PM_TIME_MINOR_AM_TIM;
        }
        return MeridianCalculationError.NO_ERROR;
    }

    public int countValidObservations(MeridianObservationData[] observes){
        int i = 0;
        for (MeridianObservationData data : observes) {
            if (data.isValid) {
                i++;
            }
        }
        return i;
    }
}
