/*
 * Feeds one complete input into HydrostaticData.computeHydrostatics and then checks every
 * intermediate field as well as the final result. A wrong step is therefore pinned to its own
 * stage. The 1e-9 tolerances against three-decimal drafts and two-decimal tonnes mean the code
 * must round each stage to those places.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import static org.junit.Assert.assertEquals;

import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyInputData;

import org.junit.Test;

/**
 * Draft survey worked by hand: LBP 100 m; means of the marks F 5.05, M 5.55, A 6.05 (apparent
 * trim 1.00 m by the stern); marks 2 m aft of FP, 1 m aft of midship, 3 m forward of AP, so
 * LBM = 95 m.
 */
public class HydrostaticDataTest {
    @Test
    public void draftSurveyFromMarksToNetDisplacement() throws Exception {
        DraftSurveyInputData input = new DraftSurveyInputData();
        input.lengthBetweenPerpendiculars = 100;
        input.stbDraught.forward = 5.00; input.stbDraught.midShip = 5.50; input.stbDraught.aft = 6.00;
        input.porDraught.forward = 5.10; input.porDraught.midShip = 5.60; input.porDraught.aft = 6.10;
        input.distanceMarkFromPerp.forward = 2; input.distanceMarkFromPerp.midShip = 1; input.distanceMarkFromPerp.aft = 3;
        input.displacement = 10000; input.tpc = 20; input.lcf = -1.5;
        input.mctcPlus50 = 160; input.mctcMinus50 = 150;
        input.waterDensity = 1.015; input.ballast = 500; input.fluids = 100;

        HydrostaticData data = new HydrostaticData();
        data.computeHydrostatics(input);

        // 100 - 2 - 3 = 95. The midship mark distance does not enter this length.
        assertEquals(95.0, data.area, 1e-9);
        // corrections: -1.00*2/95 = -0.021, -1.00*1/95 = -0.011, +1.00*3/95 = +0.032
        assertEquals(5.029, data.correctedSection.forward, 1e-9);
        assertEquals(5.539, data.correctedSection.midShip, 1e-9);
        assertEquals(6.082, data.correctedSection.aft, 1e-9);
        // 6.082 - 5.029 = 1.053, the trim after the mark corrections.
        assertEquals(1.053, data.lengthAtWaterline, 1e-9);
        // quarter mean (5.029 + 6 * 5.539 + 6.082) / 8 = 5.543
        assertEquals(5.543, data.centreOfBuoyancy, 1e-9);
        // FTC 1.053 * -1.5 * 20 * 100 / 100 = -31.59 t; STC 50 * 1.053^2 * 10 / 100 = 5.54 t
        assertEquals(-31.59, data.frictionTerm, 1e-9);
        // 50 × 1.108809 × 10 / 100 = 5.544, stored to two decimals.
        assertEquals(5.54, data.residualTerm, 1e-9);
        // 9973.95 t, * 1.015 / 1.025 = 9876.64 t, less 600 t = 9276.64 t
        assertEquals(9973.95, data.resistanceSum, 1e-9);
        assertEquals(9876.64, data.displacement, 1e-9);
        assertEquals(9276.64, data.netLoad, 1e-9);
    }
}
