/*
 * Turns latitude and declination into the amplitude of a rising or setting body, optionally
 * corrected for apparent altitude. From that it derives a true azimuth and a text such as "E
 * 12.34° N". calculateDeviation compares an observed magnetic bearing with the expected one and
 * applies variation carried forward across years. Results stay in fields that the getters read.
 * description is set only by a calculateAmplitude call whose amplitude is not NaN, so
 * getDescription needs such a call first.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.util.Locale;

import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AltitudeMode;
import com.cynolix.nauticalcalculationlib.model.RiseSet;

public class AmplitudeCalculator extends Trigonometry {

    private Double amplitude;
    private double azimuth;
    private double difference;
    private StringBuilder description;
    private double deviation;
    private double offset;
    private double total;
    private MagneticVariation magneticVariation;

    public double getOffset() {
        return offset;
    }

    public MagneticVariation getMagneticVariation() {
        return magneticVariation;
    }

    public double getDifference() {
        return difference;
    }

    public double getDeviation() {
        return deviation;
    }

    public double getTotal() {
        return total;
    }

    public void calculateAmplitude(Latitude latitude, Declination declination, AltitudeMode altitude, RiseSet riseSet) {
        // The ratio sin(declination)/cos(latitude) is used as the sine of the amplitude.
        Double amplitudeCos = sinDegrees(declination.getValue()) / cosDegrees(latitude.getValue());
        AppLog.verbose(AmplitudeCalculator.class.getSimpleName() + " calcolaAmplitude sinAmplitude " + amplitudeCos);

        // The absolute value is taken here; whether the result is north or south is decided later
        // from the declination's sign.
        amplitude = Math.abs(asinDegrees(amplitudeCos));
        AppLog.verbose(AmplitudeCalculator.class.getSimpleName() + " calcolaAmplitude amplitudine " + amplitude);

        // arrotondo il valore con 2 decimali
        amplitude = roundTo(amplitude, 2);
        AppLog.debug(AmplitudeCalculator.class.getSimpleName() + " calcolaAmplitude amplitudine " + amplitude);

        // A NaN amplitude, for example from a ratio outside ±1, stops the method here. The
        // amplitude field is left NaN, while azimuth and description keep their values from any
        // earlier call.
        if (amplitude.isNaN()) {
            return;
        }

        if (altitude == AltitudeMode.APPARENT) {
            boolean samehemisphere = latitude.isNorth() == declination.isPositive();

            Double sinLat = sinDegrees(latitude.getValue());
            Double cosLat = cosDegrees(latitude.getValue());
            Double sinDec = sinDegrees(declination.getValue());
            // The correction is |0.90·sinLat / √(sin²dec + cos²lat)|, rounded. At latitude 45°
            // with declination 0° it is 0.90·0.7071/0.7071 = 0.90; at the equator it is 0.
            Double amplitudeCorrection = roundTo(Math.abs((0.90 * sinLat) / Math.sqrt(Math.pow(sinDec, 2) + Math.pow(cosLat, 2))), 2);

            AppLog.debug(AmplitudeCalculator.class.getSimpleName() + " calcolaAmplitude amplitudineCorrection " + amplitudeCorrection);
            // The correction is added when latitude and declination share a hemisphere and
            // subtracted otherwise.
            amplitudeCorrection = samehemisphere ? amplitudeCorrection : amplitudeCorrection * -1;
            amplitude = amplitude + amplitudeCorrection;
            AppLog.debug(AmplitudeCalculator.class.getSimpleName() + " calcolaAmplitude corrected amplitudine " + amplitude);
        }

        description = new StringBuilder();
        azimuth = 0;
        // Any riseSet other than SET is treated as a rising. With amplitude 20 and a positive
        // declination, the azimuth is 70 at a rising and 290 at a setting.
        if (riseSet == RiseSet.SET) {
            description.append("W");
            if (declination.isPositive()) {
                azimuth = 270 + amplitude;
            } else {
                azimuth = 270 - amplitude;
            }
        } else {
            description.append("E");
            if (declination.isPositive()) {
                azimuth = 90 - amplitude;
            } else {
                azimuth = 90 + amplitude;
            }
        }
        description.append(String.format(Locale.ENGLISH, " %.2f\u00b0 ", amplitude));
        description.append(declination.isPositive() ? "N" : "S");
    }

    /**
     * Works in four steps: difference = visual − magnetic, total = true + difference, offset =
     * total − variation, and deviation = offset minus the variation carried forward to the current
     * year. With magnetic 100, visual 102, true 95 and variation 3, this gives 2, 97 and 94; a
     * current variation of 4 then leaves deviation 90.
     */
    public void calculateDeviation(double azimuthMagnetic, double azimuthTrue, double variation, MagneticVariation mvVariation, MagneticVariation mvdMagneticLocation, int year2, int year1, double azimuthMagneticVisual) {
        difference = 0;
        difference = azimuthMagneticVisual - azimuthMagnetic;
        difference = roundTo(difference, 2);

        total = 0;
        total = azimuthTrue + difference;
        total = roundTo(total, 2);

        offset = 0;
        offset = total - variation;
        offset = roundTo(offset, 2);

        magneticVariation = calculateCurrentMagneticVariation(mvVariation, mvdMagneticLocation, year2, year1);
        AppLog.verbose(AmplitudeCalculator.class.getSimpleName() + " calcolaAmplitude currentMagneticVariation " + magneticVariation.format());

        deviation = 0;
        deviation = offset - magneticVariation.getValue();
        deviation = roundTo(deviation, 2);

    }

    /**
     * Calculates the current magnetic variation from the base variation
     * and its annual change over the years between year1 and year2.
     */
    public MagneticVariation calculateCurrentMagneticVariation(MagneticVariation magneticVariation, MagneticVariation magneticVariationChg, int year2, int year1) {
        AppLog.verbose(AmplitudeCalculator.class.getSimpleName() + " calculateCurrentMagneticVariation magneticVariation " + magneticVariation.getValue());

        // The annual change is multiplied by the number of years. A change of 0.1 over year2 −
        // year1 = 5 adds 0.5, so a base of 2.5 becomes 3.0.
        double degreeChg = magneticVariationChg.getValue() * (year2 - year1);
        AppLog.verbose(AmplitudeCalculator.class.getSimpleName() + " calculateCurrentMagneticVariation degreeVariation " + degreeChg);

        // This overwrites the field that getMagneticVariation returns, even when the method is
        // called on its own.
        this.magneticVariation = magneticVariation.clone();

        // adding variation
        degreeChg = magneticVariation.getValue() + degreeChg;
        this.magneticVariation.setDecimalDegrees(degreeChg);
        return this.magneticVariation;
    }

    /**
     * Returns null until calculateAmplitude has run.
     */
    public Double getAmplitude() {
        return amplitude;
    }

    public String getDescription() {
        return description.toString();
    }

    public double getAzimuth() {
        return azimuth;
    }
}
