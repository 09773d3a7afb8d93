/*
 * Models a tidal current between two slack waters as half a sine wave that peaks at maxSpeed. It
 * answers three questions: the speed at a given time, the times at which a given speed is reached,
 * and the distance run between a start time and an end time. calculate and calculateTidalDistance
 * first run normalizeTimes, so that times before the first slack carry the next-day flag before
 * any hours are compared. calculate then checks the slack window and dispatches on the calculation
 * type. Results are written into fields of the supplied RouteLegData rather than returned.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.inputdata.RouteLegData;
import com.cynolix.nauticalcalculationlib.inputdata.TidalCurrentInputData;
import com.cynolix.nauticalcalculationlib.enums.CalculationType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.ErrorCode;

public class TidalCurrentCalculator extends Trigonometry
{

    /**
     * Normalization must run before checkTimes, because the range checks read decimal hours only
     * after the next-day flags are set. Any type other than SPEED_AT_TIME is handled as a
     * time-at-speed request.
     */
    public void calculate(TidalCurrentInputData input, RouteLegData result) throws CalculationException
    {
        normalizeTimes(input);
        checkTimes(input);
        if (input.type == CalculationType.SPEED_AT_TIME)
        {
            calculateSpeedAtTime(input, result);
        }
        else
        {
            calculateTimeAtSpeed(input, result);
        }
    }


    /**
     * Requires the slack times to differ and slack0 <= start <= end <= slack1, throwing a distinct
     * error code for each breach. The current-time check of checkTimes is not applied here.
     */
    public void calculateTidalDistance(TidalCurrentInputData input, RouteLegData result) throws CalculationException
    {
        normalizeTimes(input);
        double t0 = input.slackTime0.toDecimalHours();
        double t1 = input.slackTime1.toDecimalHours();
        double tStart = input.startTime.toDecimalHours();
        if (t0 == t1)
        {
            System.out.println(" checkTime t0 = " + t0 + " t1 = " + t1);
            throw new CalculationException(ErrorCode.SLACK_0_1_SAME_TIME);
        }
        if (tStart < t0)
        {
            System.out.println(" calculateTidalDistance tStart = " + tStart + " t0 = " + t0);
            throw new CalculationException(ErrorCode.INVALID_START_TIME);
        }
        double tEnd = input.endTime.toDecimalHours();
        if (tStart > tEnd)
        {
            System.out.println(" calculateTidalDistance tStart = " + tStart + " tEnd = " + tEnd);
            throw new CalculationException(ErrorCode.INVALID_END_BEFORE_START_TIME);
        }
        if (tEnd > t1)
        {
            throw new CalculationException(ErrorCode.INVALID_END_TIME);
        }
        
        // Offsets are measured from the first slack, so the phase of a time t in the cycle is 180
        // * (t - t0) / dT degrees.
        double dt1 = tStart - t0;
        double dt2 = tEnd - t0;
        double dT = t1 - t0;
        AppLog.verbose("TidalCurrentCalculator calculateTidalDistance dt1 = " + dt1 + " dt2 = " + dt2 + " dT = " + dT);
        // The antiderivative of maxSpeed * sin(phase) over time is -maxSpeed * dT / π *
        // cos(phase). For example, with maxSpeed 2, t0 0, t1 6, start 0 and end 6, v1 = cos 180 =
        // -1 and v2 = cos 0 = 1, so the distance is -round(2 / π * 6 * (-2)) = 7.64 Nm.
        double v1 = cosDegrees(180.0d * dt2 / dT);
        AppLog.verbose("TidalCurrentCalculator calculateTidalDistance v1 = " + v1);
        double v2 = cosDegrees(180.0d * dt1 / dT);
        AppLog.verbose("TidalCurrentCalculator calculateTidalDistance v2 = " + v2);
        // Integral of the sinusoidal current speed between start and end
        double distance = -roundTo(input.maxSpeed / Math.PI * dT * (v1 - v2), 2);
        
        double dt = tEnd - tStart;
        AppLog.verbose("TidalCurrentCalculator calculateTidalDistance dt = " + dt);
        // The average speed is distance over elapsed hours, for example 7.64 / 6 = 1.27 kts. Both
        // values are reported only as text, in note and remark.
        double speedKts = roundTo(distance / dt, 2);
        result.note = distance + " Nm";
        result.remark = speedKts + " kts";
    }

    private void calculateSpeedAtTime(TidalCurrentInputData input, RouteLegData result)
    {
        AppLog.info("TidalCurrentCalculator calculateSpeedAtTime " + input.toString());
        
        // The speed is stored in the numeric distance field, and subtitle carries the same value
        // with a kts suffix.
        result.distance = speedFromTimes(input.slackTime0, input.slackTime1, input.currentTime.toDecimalHours(), input.maxSpeed);
        result.subtitle = result.distance + " kts";
        
        AppLog.debug("TidalCurrentCalculator calculateSpeedAtTime result.speedAtTime = " + result.subtitle);
    }

    private void calculateTimeAtSpeed(TidalCurrentInputData input, RouteLegData result) throws CalculationException
    {
        AppLog.info("TidalCurrentCalculator calculateTimeAtSpeed " + input.toString());
        // bearing is cleared first because addResultTime appends to it.
        result.bearing = "";
        // The speed must lie between zero and maxSpeed on the same side of zero. For example, a
        // maxSpeed of -2 accepts speeds from -2 to 0.
        if (input.maxSpeed > 0)
        {
            if (input.currentSpeed < 0 || input.currentSpeed > input.maxSpeed)
            {
                throw new CalculationException(ErrorCode.CURRENT_SPEED_INVALID);
            }
            
        }
        else
        {
            if (input.currentSpeed > 0 || input.currentSpeed < input.maxSpeed)
            {
                throw new CalculationException(ErrorCode.CURRENT_SPEED_INVALID);
            }
        }
        
        double t0 = input.slackTime0.toDecimalHours();
        double dT = input.slackTime1.toDecimalHours() - t0;
        // After the checks above the ratio lies in [0, 1], so a is between 0 and 90 degrees. For
        // example, speed 1 against a maximum of 2 gives a = 30, and with t0 0 and dT 6 the two
        // times are 1.0 and 5.0 hours.
        double a = asinDegrees(input.currentSpeed / input.maxSpeed);
        // The speed is reached twice within the cycle: at angle a and at 180 - a
        double t = t0 + dT * a / 180.0d;
        AppLog.verbose("TidalCurrentCalculator calculateTimeAtSpeed t " + t);
        result.startTime = addResultTime(result, t);
        
        
        t = t0 + dT * (180.0d - a) / 180.0d;
        AppLog.verbose("TidalCurrentCalculator calculateTimeAtSpeed t " + t);
        result.endTime = addResultTime(result, t);
        
        // At full strength a is 90, and both times fall at mid-cycle. When equals reports them as
        // equal, the two-item list is replaced by a single time.
        if (result.startTime.equals(result.endTime))
        {
            result.bearing = result.startTime.formatTime();
        }
        
        AppLog.debug("TidalCurrentCalculator calculateTimeAtSpeed result.timeAtSpeed = " + result.bearing);
    }


    /**
     * Converts decimal hours to a TimeOfDay and appends its formatted time to bearing, with a
     * comma before every entry after the first.
     */
    private TimeOfDay addResultTime(RouteLegData result, double t)
    {
        TimeOfDay tf = new TimeOfDay(t);
        AppLog.debug("TidalCurrentCalculator addResultTime RESULT tf = " + tf + "\n");
        if (result.bearing.isEmpty())
        {
            result.bearing = tf.formatTime();
        }
        else
        {
            result.bearing += ", " + tf.formatTime();
        }
        return tf;
    }

    /**
     * The current-time window is checked only for SPEED_AT_TIME, since the time-at-speed path does
     * not read currentTime.
     */
    private void checkTimes(TidalCurrentInputData input) throws CalculationException
    {
        double t0 = input.slackTime0.toDecimalHours();
        double t1 = input.slackTime1.toDecimalHours();
        double t = input.currentTime.toDecimalHours();
        if (t0 == t1)
        {
            System.out.println(" checkTime t0 = " + t0 + " t1 = " + t1);
            throw new CalculationException(ErrorCode.SLACK_0_1_SAME_TIME);
        }
        if (input.type == CalculationType.SPEED_AT_TIME)
        {
            if (t < t0)
            {
                System.out.println(" checkTime t = " + t + " t0 = " + t0);
                throw new CalculationException(ErrorCode.CURRENT_TIME_INVALID);
            }
            if (t > t1)
            {
                System.out.println(" checkTime t = " + t + " t1 = " + t1);
                throw new CalculationException(ErrorCode.CURRENT_TIME_INVALID);
            }
        }
    }

    // Times earlier than the first slack are taken to belong to the next day
    private void normalizeTimes(TidalCurrentInputData input)
    {
        // slackTime0 is never flagged itself; it is the reference that every other time is
        // compared with.
        flagNextDay(input.slackTime0, input.slackTime1);
        flagNextDay(input.slackTime0, input.currentTime);
        flagNextDay(input.slackTime0, input.startTime);
        flagNextDay(input.slackTime0, input.endTime);
    }

    /**
     * Clears nextDay and sets it again only when t is earlier than t0, so a TimeOfDay reused
     * across calls is flagged afresh.
     */
    private void flagNextDay(TimeOfDay t0, TimeOfDay t)
    {
        t.nextDay = false;
        if (t.toDecimalHours() < t0.toDecimalHours())
        {
            t.nextDay = true;
        }
    }
    
    /**
     * Measures phase back from the second slack as 180 * (t1 - t) / (t1 - t0), which gives the
     * same sine as measuring from the first slack. For example, slacks at 0 and 6 with t 1.5 and
     * maxSpeed 2 give alpha 135 and 2 * sin 135 = 1.41 kts. No range or next-day handling is done
     * here.
     */
    public double speedFromTimes(TimeOfDay t0, TimeOfDay t1, double t, double maxSpeed)
    {
        double hs0 = t0.toDecimalHours();
        double hs1 = t1.toDecimalHours();
        double alpha = 180.0d * (hs1 - t) / (hs1 - hs0);
        return roundTo(maxSpeed * sinDegrees(alpha), 2);
    }
}
