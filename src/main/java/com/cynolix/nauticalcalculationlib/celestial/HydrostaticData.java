/*
 * Turns draught readings from both sides of a ship into a net displacement in one pass of
 * computeHydrostatics, leaving every intermediate figure in a public field for display. The steps
 * run in this order: side means, trim between the marks, corrections to the perpendiculars and
 * quarter mean. Then come the trim corrections from TPC, LCF and the MCTC difference, the density
 * correction and finally the deduction of ballast and fluids. Each value is rounded through
 * roundTo before the next step uses it.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.ErrorCode;
import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyInputData;

/**
 * Draft survey: from the draughts read at the marks (both sides) to the net displacement.
 * Sign conventions: distanceMarkFromPerp.forward is + when the forward marks are aft of the forward
 * perpendicular, .aft is + when the aft marks are forward of the aft perpendicular, .midShip is +
 * when the midship marks are aft of midship; trim is + by the stern; lcf is + aft of midship.
 * Draughts and lengths in metres, TPC in t/cm, MCTC in t·m/cm, displacements in tonnes.
 */
public class HydrostaticData extends Trigonometry {

    /**
     * Reference density; input.waterDensity is divided by it to scale the displacement.
     */
    private static final double STANDARD_DENSITY = 1.025;

    /** Corrections from the marks to the perpendiculars (forward, midship, aft). */
    public ShipFieldsData incrementSection;
    /** Draughts at the perpendiculars and at midship. */
    public ShipFieldsData correctedSection;
    /** Mean of port and starboard draughts at the marks. */
    public ShipFieldsData meanSection;
    /** Apparent trim (aft mean - forward mean at the marks). */
    public double length;
    /** Length between the marks. */
    public double area;
    /** True trim (aft - forward draught at the perpendiculars). */
    public double lengthAtWaterline;
    /** Mean of means (quarter mean, (F + 6M + A) / 8) less the keel correction. */
    public double centreOfBuoyancy;
    /** dM/dz: MCTC at mean draught +50 cm less MCTC at -50 cm. */
    public double breadth;
    /** First trim correction: trim * LCF * TPC * 100 / LBP. */
    public double frictionTerm;
    /** Second trim correction: 50 * trim^2 * dM/dz / LBP. */
    public double residualTerm;
    /** Displacement corrected for trim. */
    public double resistanceSum;
    /** Displacement corrected for the water density. */
    public double displacement;
    /** Displacement less ballast and other fluids. */
    public double netLoad;

    public void computeHydrostatics(DraftSurveyInputData input) throws CalculationException {
        // New section objects are made on every call, so sections taken from an earlier call are
        // not overwritten.
        meanSection = new ShipFieldsData();
        // Port and starboard readings are averaged per mark, e.g. 8.10 and 8.20 give 8.15.
        meanSection.forward = roundTo((input.stbDraught.forward + input.porDraught.forward) / 2.0, 3);
        meanSection.midShip = roundTo((input.stbDraught.midShip + input.porDraught.midShip) / 2.0, 3);
        meanSection.aft = roundTo((input.stbDraught.aft + input.porDraught.aft) / 2.0, 3);

        // length holds the trim at the marks, aft mean less forward mean, so a positive value
        // means trimmed by the stern.
        length = roundTo(meanSection.aft - meanSection.forward, 3);
        // area holds the length between the marks, e.g. an LBP of 180 with marks 2 m and 3 m in
        // from the perpendiculars gives 175.
        area = roundTo(input.lengthBetweenPerpendiculars - input.distanceMarkFromPerp.forward - input.distanceMarkFromPerp.aft, 3);
        // This is the only input rejected here, and every division by area below needs it to be
        // non-zero.
        if (area == 0.0) {
            throw new CalculationException(ErrorCode.LBM_NULL);
        }

        // The waterline is a straight line through the forward and aft marks.
        incrementSection = new ShipFieldsData();
        // Each correction is trim times mark distance over mark length, e.g. trim 0.5, forward
        // distance 2 and area 175 give -0.0057, rounded to -0.006; the aft term has the opposite
        // sign.
        incrementSection.forward = roundTo(-length * input.distanceMarkFromPerp.forward / area, 3);
        incrementSection.midShip = roundTo(-length * input.distanceMarkFromPerp.midShip / area, 3);
        incrementSection.aft = roundTo(length * input.distanceMarkFromPerp.aft / area, 3);

        correctedSection = new ShipFieldsData();
        // The draught at each perpendicular or at midship is the mark mean plus its correction.
        correctedSection.forward = roundTo(meanSection.forward + incrementSection.forward, 3);
        correctedSection.midShip = roundTo(meanSection.midShip + incrementSection.midShip, 3);
        correctedSection.aft = roundTo(meanSection.aft + incrementSection.aft, 3);

        // lengthAtWaterline holds the true trim at the perpendiculars, which both trim corrections
        // below use.
        lengthAtWaterline = roundTo(correctedSection.aft - correctedSection.forward, 3);
        // centreOfBuoyancy holds the quarter mean, weighting midship six times; e.g. 8.0, 8.2 and
        // 8.4 give (8.0 + 49.2 + 8.4) / 8 = 8.2 before the keel correction.
        centreOfBuoyancy = roundTo((correctedSection.forward + 6.0 * correctedSection.midShip + correctedSection.aft) / 8.0
                - input.keelCorrection, 3);

        // breadth holds the MCTC difference over one metre of draught around the mean.
        breadth = roundTo(input.mctcPlus50 - input.mctcMinus50, 3);
        // First trim correction, signed by trim and LCF; e.g. trim 0.5, lcf -2, tpc 50 and LBP 180
        // give 0.5 × -2 × 50 × 100 / 180 = -27.78.
        frictionTerm = roundTo(lengthAtWaterline * input.lcf * input.tpc * 100.0 / input.lengthBetweenPerpendiculars, 2);
        // Second trim correction; trim is squared, so the sign follows breadth alone, e.g. trim
        // 0.5, breadth 10 and LBP 180 give 50 × 0.25 × 10 / 180 = 0.69.
        residualTerm = roundTo(50.0 * lengthAtWaterline * lengthAtWaterline * breadth / input.lengthBetweenPerpendiculars, 2);

        // resistanceSum holds the input displacement corrected by both trim terms.
        resistanceSum = roundTo(input.displacement + frictionTerm + residualTerm, 2);
        // Scaled by the density ratio, e.g. 20000 t at 1.020 gives 20000 × 1.020 / 1.025 =
        // 19902.44.
        displacement = roundTo(resistanceSum * input.waterDensity / STANDARD_DENSITY, 2);
        // netLoad deducts ballast and other fluids from the density-corrected figure.
        netLoad = roundTo(displacement - input.ballast - input.fluids, 2);
    }
}
