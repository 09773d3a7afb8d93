/*
 * Orders BearingField objects by time of day through timeDifference, so sorting puts earlier
 * bearings first; two times more than 12 hours apart are treated as wrapping around midnight.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.bearing;

import java.util.Comparator;

public class BearingFieldComparator implements Comparator {

    public BearingFieldComparator(PointFixDetection detection) {
    }

    public int compareBearings(BearingField o1, BearingField o2) {
        double difTime = o1.timeDifference(o2);

        // Only the sign of the wrapped difference counts, and equal times compare as 0.
        if (difTime > 0)
            return 1;
        else if (difTime < 0)
            return -1;
        else
            return 0;
    }

    public int compare(Object o1, Object o2) {
        BearingField entry1 = (BearingField) o1;
        BearingField entry2 = (BearingField) o2;
        return compareBearings(entry1, entry2);
    }
}
