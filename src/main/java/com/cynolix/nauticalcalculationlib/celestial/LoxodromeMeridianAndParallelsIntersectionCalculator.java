package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.MeridionalConverter;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.ErrorCode;
import java.math.BigDecimal;

/** intersezione con il meridiano o i paralleli di riferimento. Nav. Loxodromica. **/
public class LoxodromeMeridianAndParallelsIntersectionCalculator extends Trigonometry {
    private static String tag = "LoxodromeMeridianAndParallelsIntersectionCalculator";
    private GeoCalculator bearingCalculator;
    private MeridionalConverter meridianPartsCalculator;

    private Longitude intersectionLongitude;
    private Latitude intersectionLatitude;
    private BigDecimal course;

    public LoxodromeMeridianAndParallelsIntersectionCalculator() {
        this.bearingCalculator = new GeoCalculator();
        this.meridianPartsCalculator = new MeridionalConverter();
    }

    /* calcolo intersezione con il meridiano di riferimento e i paralleli ausiliari. Nav. Loxodromica.
     */
    public void calculate(Coordinate dep, Coordinate arr, double refLat, double refLong
    ) throws CalculationException {

        AppLog.info(tag + " calculate dep " + dep.toString()  + " arr " + arr.toString());

        // 0) controllo punti coincidenti
        if (dep.equals(arr)) {
            throw new CalculationException(ErrorCode.SAME_POINT);
        }

        // 1) calcolo rotta loxodromica
        LoxodromicData loxodromicData = bearingCalculator.getLoxodromicData(dep, arr);
        // The course is taken from radiusMajor of the loxodromic data, and the checks below
        // compare it exactly against 0, 90, 180 and 270.
        course = new BigDecimal(loxodromicData.radiusMajor);

        // Both results are cleared first, so a leg with no intersection on one axis leaves that
        // getter returning null.
        intersectionLongitude = null;
        intersectionLatitude = null;
        // costruzione della rotta loxodromica
        if (course.compareTo(ZERO) != 0 && course.compareTo(ONE_EIGHTY) != 0) {
            // For an east-west course tan R is infinite, and for north-south it is zero, so the
            // division on the longitude difference would blow up; both cases are handled
            // separately below.
            if (course.compareTo(NINETY) != 0 && course.compareTo(TWO_SEVENTY) != 0) {
                // 3) calcolo la latitudine crescente di A (partenza)
                double latACrescente = dep.latitude.meridionalParts();

                //punti di intersezione con il meridiano
                // 4) calcolo la latitudine crescente di B e la differenza delle lat. cresc.
                double latBCrescente = this.meridianPartsCalculator.meridionalPart(refLat);
                // The difference is in meridional parts (minutes), e.g. 2400 - 1800 = 600 parts
                // from A to the reference parallel.
                double deltaLatCrescente = latBCrescente - latACrescente;

                // sul meridiano vale: deltaLongInterception = (latBCresc - latACresc) * tan R

                // 5) calcolo la longitudine di intersezione con il meridiano
                double longtA = dep.getLongitude();
                AppLog.debug(tag + " calculate deltaLatCrescente: " + deltaLatCrescente);
                // tan R is rounded to 6 decimals, so results match tables to that precision, not
                // the full double.
                double tanCourse = roundTo(tanD(course).doubleValue(), 6);//arrotondamento a 6 decimali
                AppLog.debug(tag + " calculate tanCourse: " + tanCourse);
                double deltaLongInterception = deltaLatCrescente * tanCourse;
                AppLog.debug(tag + " calculate deltaLongInterception: " + deltaLongInterception);
                // Minutes of longitude become degrees, e.g. 600 * 1.0 = 600' = 10°.
                deltaLongInterception = deltaLongInterception / 60;
                AppLog.debug(tag + " calculate deltaLongInterception: " + deltaLongInterception);
                intersectionLongitude = new Longitude();
                intersectionLongitude.setDecimalDegrees(longtA + deltaLongInterception);

                //punti di intersezione con i paralleli di riferimento
                //calcola la differenza di longitudine
                double deltaLong = (refLong - longtA);
                if (deltaLong > 180) {
                    deltaLong -= 360;
                } else if (deltaLong < -180) {
                    deltaLong += 360;
                }
                AppLog.debug(tag + " calculate deltaLong: " + deltaLong);
                // This is the inverse of the rule above; tanCourse is never zero here because 0
                // and 180 are excluded earlier.
                double deltaLatCrescenteInterception = deltaLong * 60 / tanCourse;
                // The sign comes from both deltaLong and tan R: when they differ in sign the
                // meridional difference is made negative.
                deltaLatCrescenteInterception = Math.abs(deltaLatCrescenteInterception);
                if (deltaLong * tanCourse < 0) {
                    deltaLatCrescenteInterception = -deltaLatCrescenteInterception;
                }
                AppLog.debug(tag + " calculate deltaLatCrescenteInterception: " + deltaLatCrescenteInterception);

                //Calcolo la lat
                AppLog.debug(tag + " calculate latACrescente: " + latACrescente);
                double latDCrescente = latACrescente + deltaLatCrescenteInterception;
                AppLog.debug(tag + " calculate deltaLatCrescente: " + latDCrescente);
                double lat = this.meridianPartsCalculator.latitudeFromMeridionalPart(latDCrescente);
                AppLog.debug(tag + " calculate lat: " + lat);
                intersectionLatitude = new Latitude(lat);
            } else {
                //intersezioni punti di intersezione con i paralleli di riferimento
                intersectionLatitude = dep.latitude.clone();
                intersectionLongitude = null;
            }
        } else {
            //intersezione con il meridiano di riferimento
            intersectionLongitude = dep.longitude.clone();
            intersectionLatitude = null;
        }
    }

    public BigDecimal getCourse() {
        return course;
    }

    public Latitude getIntersectionLatitude() {
        return intersectionLatitude;
    }

    public Longitude getIntersectionLongitude() {
        return intersectionLongitude;
    }
}
