/*
 * Orders PointFixBearingPair objects by the sign of the time difference that the shared
 * RunningFixCalculator reports for each pair. Only the sign matters: a positive difference gives
 * 1, a negative one gives -1, and zero gives 0.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixBearingPair;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Comparator;

public class DeltaTimeComparator implements Comparator {
    final RunningFixCalculator calculator;

    public DeltaTimeComparator(RunningFixCalculator calculator) {
        this.calculator = calculator;
    }

    public int compareTimestamps(PointFixBearingPair u1, PointFixBearingPair u2) {
        int result = 0;
        double deltaT = calculator.timeDifference(u1, u2);
        AppLog.debug(RunningFixCalculator.logTag + " CustomComparator deltaT = " + deltaT);
        // A NaN difference fails both tests and compares as equal.
        if (deltaT > 0) {
            result = 1;
        } else if (deltaT < 0) {
            result = -1;
        } else result = 0;
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any element of another type fails this cast with a ClassCastException.
        PointFixBearingPair u1 = (PointFixBearingPair) o1;
        PointFixBearingPair u2 = (PointFixBearingPair) o2;
        return compareTimestamps(u1, u2);
    }
}
