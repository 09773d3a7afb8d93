/*
 * Checks the wind calculator end to end: a WindInput with the ship's heading and speed and the
 * relative wind goes through calculate into a WindResultData whose fields are formatted strings,
 * and the static Beaufort lookup is checked at the edges of its classes.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import static org.junit.Assert.assertEquals;

import com.cynolix.nauticalcalculationlib.feature.data.WindResultData;
import com.cynolix.nauticalcalculationlib.inputdata.WindInput;

import org.junit.Test;

/**
 * True wind = relative wind less the wind of the ship's own motion; Beaufort force from knots.
 */
public class WindCalculatorTest {
    /**
     * Builds 13 labels, prefix0 to prefix12, one for each Beaufort force from 0 to 12, so a label
     * read back from the result names the index the calculator chose; force 4 reads back as
     * "term4".
     */
    private static String[] names(String prefix) {
        String[] names = new String[13];
        for (int i = 0; i < names.length; i++) names[i] = prefix + i;
        return names;
    }

    @Test
    public void trueWindFromRelativeWind() {
        // Each of the four label arrays has its own prefix, so a result string shows both which
        // array the calculator used and which index it picked.
        WindCalculator calculator = new WindCalculator(names("term"), names("sea"), names("land"), names("condition"));
        WindInput input = new WindInput();
        // Heading 000°, 10 kts, relative wind 10 kts on the starboard beam: ahead 10 cos90 - 10 = -10,
        // starboard 10, so 14.1 kts from 135° (force 4).
        input.shipHeading = 0;
        input.shipSpeed = 10;
        input.windRelativeDirection = 90;
        input.windRelativeSpeed = 10;
        // The same result object is reused for the second case, so calculate has to overwrite
        // every field it sets.
        WindResultData result = new WindResultData();
        calculator.calculate(input, result);
        assertEquals("135.0 \u00b0", result.trueWindDirection);
        assertEquals("14.1 kts", result.trueWindSpeed);
        assertEquals("4", result.trueWindForce);
        // The term is the first array's entry at the computed force index (14.1 kts gives force 4,
        // so "term4").
        assertEquals("term4", result.beaufortTerm);

        // Heading 090°, 10 kts, relative wind 20 kts from dead ahead: 10 kts from 090°.
        input.shipHeading = 90;
        input.windRelativeDirection = 0;
        input.windRelativeSpeed = 20;
        calculator.calculate(input, result);
        assertEquals("90.0 \u00b0", result.trueWindDirection);
        assertEquals("10.0 kts", result.trueWindSpeed);
    }

    @Test
    public void beaufortScaleLimits() {
        // 0.5 kt is below 1 kt, so it falls in force 0.
        assertEquals(0, WindCalculator.beaufortForce(0.5));
        assertEquals(7, WindCalculator.beaufortForce(33.9));
        // 33.9 and 34 sit on either side of one class edge: 34 is already force 8, so a lower
        // bound counts as part of its class.
        assertEquals(8, WindCalculator.beaufortForce(34));
        // 64 kts reaches the top of the scale, force 12, the last index of the 13-entry label
        // arrays.
        assertEquals(12, WindCalculator.beaufortForce(64));
    }
}
