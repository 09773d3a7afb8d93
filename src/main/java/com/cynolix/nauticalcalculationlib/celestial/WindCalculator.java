/*
 * Subtracts the ship's own motion from the relative wind vector to get the true wind, then rounds
 * it and classifies its speed by Beaufort force. It writes the results as formatted texts into a
 * WindResultData. The force is used as the index into the four text arrays passed to the
 * constructor.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.feature.data.WindResultData;
import com.cynolix.nauticalcalculationlib.inputdata.WindInput;

/**
 * True wind from the relative (apparent) wind, the ship's heading and speed, with its Beaufort
 * force and the texts of that force. Directions are where the wind blows from, in degrees;
 * speeds in knots.
 */
public class WindCalculator extends Trigonometry {

    /** Lowest speed in knots of Beaufort forces 1 to 12. */
    private static final double[] BEAUFORT_LIMITS = {1, 4, 7, 11, 17, 22, 28, 34, 41, 48, 56, 64};

    /**
     * Each of the four arrays is indexed by force 0 to 12, so each needs at least 13 entries.
     */
    private final String[] beaufortTerms;
    private final String[] effectsOnSea;
    private final String[] effectsOnLand;
    private final String[] seaConditions;

    public WindCalculator(String[] beaufortTerms, String[] effectsOnSea, String[] effectsOnLand, String[] seaConditions) {
        this.beaufortTerms = beaufortTerms;
        this.effectsOnSea = effectsOnSea;
        this.effectsOnLand = effectsOnLand;
        this.seaConditions = seaConditions;
    }

    /**
     * Counts the limits the speed reaches: 5 knots passes 1 and 4 but not 7, giving force 2; below
     * 1 knot gives 0 and 64 or more gives 12.
     */
    public static int beaufortForce(double knots) {
        int force = 0;
        while (force < BEAUFORT_LIMITS.length && knots >= BEAUFORT_LIMITS[force]) {
            force++;
        }
        return force;
    }

    public void calculate(WindInput input, WindResultData result) {
        // The ship's own motion adds a wind from ahead of the ship's speed: remove it from the
        // relative wind (components along the bow and to starboard).
        double ahead = input.windRelativeSpeed * cosDegrees(input.windRelativeDirection) - input.shipSpeed;
        double starboard = input.windRelativeSpeed * sinDegrees(input.windRelativeDirection);

        // The speed is rounded before it is classified, so 3.96 knots becomes 4.0 and gets force 2
        // rather than 1.
        double speed = roundTo(Math.hypot(ahead, starboard), 1);
        double direction = 0.0;
        if (speed > 0.0) {
            // Example: relative wind 10 kts from 90 with the ship at 10 kts heading 0 gives ahead
            // -10 and starboard 10, so atan2 gives 135; the true wind is 14.1 kts from (0 + 135 +
            // 720) % 360 = 135, force 4.
            direction = (input.shipHeading + Math.toDegrees(Math.atan2(starboard, ahead)) + 720.0) % 360.0;
        }
        // The second modulo is needed because 359.96 rounds to 360.0, which must show as 0.0.
        direction = roundTo(direction, 1) % 360.0;
        int force = beaufortForce(speed);

        result.trueWindDirection = formatDegrees(direction, 1) + " \u00b0";
        result.trueWindSpeed = formatDecimal(speed, 1) + " kts";
        result.trueWindForce = String.valueOf(force);
        result.beaufortTerm = beaufortTerms[force];
        result.seaCondition = seaConditions[force];
        result.effectOnSea = effectsOnSea[force];
        result.effectOnLand = effectsOnLand[force];
        // Clears any error text that setError may have left in the title of the same result
        // object.
        result.title = "";
    }
}
