/*
 * Round-trips DraftSurveyInputData through toJson and restoreFromString. Plain fields and the
 * nested draught and mark-distance groups must come back exactly, and isRestored must turn true. A
 * second restore from an empty string must then reset the same object to its defaults.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The draft survey screen saves its input as JSON and restores it on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftSurveyInputDataTest {

    @Test
    public void savedInputIsRestoredAndEmptyInputGivesDefaults() {
        DraftSurveyInputData saved = new DraftSurveyInputData();
        saved.lengthBetweenPerpendiculars = 180.5;
        saved.displacement = 32000;
        saved.tpc = 45.2;
        saved.lcf = -2.5;
        saved.waterDensity = 1.018;
        saved.stbDraught.forward = 7.1;
        saved.porDraught.midShip = 7.4;
        saved.distanceMarkFromPerp.aft = 3.2;

        DraftSurveyInputData restored = new DraftSurveyInputData();
        // This instance is reused below, so the later empty restore must also undo every value set
        // here.
        restored.restoreFromString(saved.toJson());

        assertTrue(restored.isRestored());
        // A delta of 0 asks for exact values; a double written out in decimal and parsed back
        // gives the same double.
        assertEquals(180.5, restored.lengthBetweenPerpendiculars, 0);
        assertEquals(32000, restored.displacement, 0);
        assertEquals(45.2, restored.tpc, 0);
        assertEquals(-2.5, restored.lcf, 0);
        assertEquals(1.018, restored.waterDensity, 0);
        assertEquals(7.1, restored.stbDraught.forward, 0);
        assertEquals(7.4, restored.porDraught.midShip, 0);
        assertEquals(3.2, restored.distanceMarkFromPerp.aft, 0);

        // Empty input gives the defaults: density 1.025 and zero for the length and the draughts,
        // whatever was restored before.
        restored.restoreFromString("");
        assertEquals(1.025, restored.waterDensity, 0);
        assertEquals(0, restored.lengthBetweenPerpendiculars, 0);
        assertEquals(0, restored.stbDraught.forward, 0);
    }
}
