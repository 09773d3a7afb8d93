/*
 * Estimates the tide height between one low water and one high water by cosine interpolation, and
 * inverts that curve to find the time at which a given height is reached. Both public methods
 * reject equal times and sort the two input tides into low and high by height. They then call
 * normalizeTime, so that an interval crossing midnight carries next-day flags before any hours are
 * compared. The fields hold the direction, the period and the last phase angle, and are shared
 * across calls on the same instance.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.inputdata.TideInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.ErrorCode;

public class TidesCalculator extends Trigonometry
{
    /**
     * Hours between low water and high water after the midnight adjustment; set by normalizeTime.
     */
    private double periodTime;
    private double alpha;
    /**
     * Boxed flag that is true when the second tide is higher than the first. It stays null until a
     * calculation has run.
     */
    private Boolean rising;

    private void checkDistinctTimes(TideInputData tide) throws CalculationException
    {
        if (tide.firstTideTime.equals(tide.secondTideTime))
        {
            throw new CalculationException(ErrorCode.TIDE_SAME_TIME);
        }
    }

    // Moves high or low time (and the tide time) to the next day when the tide crosses midnight
    private void normalizeTime(TimeOfDay hTime, TimeOfDay lTime, TimeOfDay tTime, boolean rising)
    {
        // All flags are cleared first, so that TimeOfDay objects reused from an earlier call do
        // not keep a stale next-day mark.
        hTime.nextDay = false;
        lTime.nextDay = false;
        if (tTime != null)
        {
            tTime.nextDay = false;
        }
        double hightHH = hTime.toDecimalHours();
        double lowHH = lTime.toDecimalHours();
        double tideHH = 0.0d;
        if (tTime != null)
        {
            tideHH = tTime.toDecimalHours();
        }

        AppLog.verbose("TidesCalculator normalizeTime start " + (rising ? "RISING " : " ") + " lTime " + lowHH + " hTime " + hightHH + " tTime " + tideHH);
        if (rising)
        {
            // A rising tide whose low water is later on the clock than its high water means high
            // water falls after midnight. For example, low 22.0 and high 4.0 become 22.0 and 28.0,
            // a period of 6 hours.
            if (lowHH > hightHH)
            {
                // Here the tide time is compared with low water as the start of the interval; a
                // tide time before low water is taken to be past midnight.
                if (tTime != null && lowHH > tideHH)
                {
                    tTime.nextDay = true;
                }
                hightHH += 24.0d;
                hTime.nextDay = true;
            }
        }
        else
        {
            // A falling tide whose high water is later on the clock than its low water means low
            // water falls after midnight, so 24 hours are added to the low-water time.
            if (hightHH > lowHH)
            {
                if (tTime != null && lowHH >= tideHH)
                {
                    tTime.nextDay = true;
                }
                lowHH += 24.0d;
                lTime.nextDay = true;
            }
        }
        periodTime = Math.abs(hightHH - lowHH);

        AppLog.verbose(
                "TidesCalculator normalizeTime end " + (rising ? "RISING " : " ") + " lTime " + lowHH + " hTime " + hightHH + " tTime " + tideHH
                        + " periodTime "
                        + periodTime);
    }

    public double calculateTideAtTime(TideInputData tide, TimeOfDay tTime) throws CalculationException
    {
        AppLog.verbose(
                "TidesCalculator calculateTideAtTime 1a " + tide.firstTideHeight + " [" + tide.firstTideTime.toString() + "] 2a " + tide.secondTideHeight + " [" + tide.secondTideTime.toString()
                        + "] "
                        + "tideTime " + tTime.toString());
        
        checkDistinctTimes(tide);
        double hightHeight = 0.0d;
        double lowHeight = 0.0d;
        TimeOfDay hTime = null;
        TimeOfDay lTime = null;
        // Equal heights take the falling branch, so the second tide becomes low water.
        if (tide.firstTideHeight < tide.secondTideHeight)
        {
            rising = true;
            lowHeight = tide.firstTideHeight;
            hightHeight = tide.secondTideHeight;
            lTime = tide.firstTideTime;
            hTime = tide.secondTideTime;
        }
        else
        {
            rising = false;
            lowHeight = tide.secondTideHeight;
            hightHeight = tide.firstTideHeight;
            lTime = tide.secondTideTime;
            hTime = tide.firstTideTime;
        }

        normalizeTime(hTime, lTime, tTime, rising);
        
        AppLog.verbose(
                "TidesCalculator calculateTideAtTime LT " + lowHeight + " [" + lTime.toString() + "] HT " + hightHeight + " [" + hTime.toString() + "] tideTime "
                        + tTime.toString());

        // The range check uses firstTideTime and secondTideTime after normalization, so it assumes the first is the
        // earlier time.
        if (tTime.toDecimalHours() < tide.firstTideTime.toDecimalHours() || tTime.toDecimalHours() > tide.secondTideTime.toDecimalHours())
        {
            AppLog.warn(
                    "TidesCalculator calculateTideAtTime TIDE_INVALID_TIME LT " + lTime.toString() + 
                    " HT " + hTime.toString() + "]  tideTime " + tTime.toString()
                         );
            throw new CalculationException(ErrorCode.TIDE_INVALID_TIME);
        }
        // A time exactly at either input tide returns that tide's height unchanged, skipping the
        // cosine.
        if (tTime.equals(tide.firstTideTime))
        {
            return tide.firstTideHeight;
        }
        if (tTime.equals(tide.secondTideTime))
        {
            return tide.secondTideHeight;
        }

        // The phase runs from 0 at high water to -180 at low water in either direction, since
        // alpha = 180 * (t - hT) / (hT - lT). For example, low 1.0 at 0h, high 5.0 at 6h and t 3h
        // give alpha = 30 * -3 = -90, cos 0, and a height of 1 + 2 * 1 = 3.0.
        alpha = 180.0d / (hTime.toDecimalHours() - lTime.toDecimalHours()) * (tTime.toDecimalHours() - hTime.toDecimalHours());

        AppLog.verbose("TidesCalculator calculateTideAtTime alpha = " + alpha);

        // Cosine interpolation between low and high water
        double tideValue = lowHeight + ((hightHeight - lowHeight) / 2.0d) * (cosDegrees(alpha) + 1.0d);

        AppLog.verbose("TidesCalculator calculateTideAtTime tideValue = " + tideValue);
        return tideValue;
    }

    public TimeOfDay calculateTimeAtTide(TideInputData tide, double tideHeight) throws CalculationException
    {
        AppLog.verbose(
                "TidesCalculator calculateTideAtTime 1a " + tide.firstTideHeight + " [" + tide.firstTideTime.toString() + "] 2a " + tide.secondTideHeight + " [" + tide.secondTideTime.toString()
                        + "]  "
                        + "tideHeight " + tideHeight);
        checkDistinctTimes(tide);
        
        double hightHeight = 0.0d;
        double lowHeight = 0.0d;
        TimeOfDay hTime = null;
        TimeOfDay lTime = null;
        if (tide.firstTideHeight < tide.secondTideHeight)
        {
            rising = true;
            lowHeight = tide.firstTideHeight;
            hightHeight = tide.secondTideHeight;
            lTime = tide.firstTideTime;
            hTime = tide.secondTideTime;
        }
        else
        {
            rising = false;
            lowHeight = tide.secondTideHeight;
            hightHeight = tide.firstTideHeight;
            lTime = tide.secondTideTime;
            hTime = tide.firstTideTime;
        }

        // Heights outside the low-to-high range have no point on the cosine curve, so they are
        // rejected before any time is adjusted.
        if (tideHeight < lowHeight || tideHeight > hightHeight)
        {
            throw new CalculationException(ErrorCode.TIDE_INVALID_HEIGHT);
        }

        normalizeTime(hTime, lTime, null, rising);

        AppLog.verbose("TidesCalculator calculateTideAtTime LT " + lowHeight + " [" + lTime.toString() + "] HT " + hightHeight + " [" + hTime.toString() + "]  "
                + "tideHeight "
                + tideHeight);
        // At the endpoints the input TimeOfDay objects themselves are returned. When both heights
        // are equal, any accepted height matches here, so the division below never sees a zero
        // range.
        if (tideHeight == tide.firstTideHeight)
        {
            return tide.firstTideTime;
        }
        if (tideHeight == tide.secondTideHeight)
        {
            return tide.secondTideTime;
        }

        // Maps low water to -1 and high water to +1, inverting the height formula. For example,
        // height 3 between 1 and 5 gives 0.
        double cosAlpha = (2.0d * tideHeight - (lowHeight + hightHeight)) / (hightHeight - lowHeight);

        AppLog.verbose("TidesCalculator calculateTimeAtTide cosAlpha = " + cosAlpha);

        alpha = acosDegrees(cosAlpha);

        AppLog.verbose("TidesCalculator calculateTimeAtTide alpha = " + alpha);

        // acos gives alpha in 0..180, so the time moves from high water (0) toward low water
        // (180). With high water at 6h, low water at 0h and alpha 90, the time is 6 + 0.5 * (0 -
        // 6) = 3.0 hours, rounded to five decimals.
        double timeValue = roundTo(hTime.toDecimalHours() + (alpha / 180.0d) * (lTime.toDecimalHours() - hTime.toDecimalHours()), 5);

        AppLog.verbose("TidesCalculator calculateTimeAtTide timeValue = " + timeValue);

        // A new TimeOfDay is built from the decimal hours instead of changing either input time.
        TimeOfDay tideTime = new TimeOfDay();
        tideTime.setFromDecimalHours(timeValue);
        AppLog.verbose("TidesCalculator calculateTimeAtTide tideTime = " + tideTime.toString());

        return tideTime;
    }

}
