/*
 * Raw Comparator that orders LineData by ascending azimuth and puts nulls first; the constructor
 * argument is ignored.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.util.Comparator;

import com.cynolix.nauticalcalculationlib.graph.LineData;

class StarComparator implements Comparator {

    StarComparator(ShipPositionCalculator shipPositionCalculator) {
    }

    public int compareValues(LineData lineData1, LineData lineData2) {

        // Two nulls are equal, and a null sorts before any non-null entry.
        if (lineData1 == null && lineData2 == null) {
            return 0;
        } else if (lineData1 == null) {
            return -1;
        } else if (lineData2 == null) {
            return 1;
        }

        // Explicit comparisons are used, so a NaN azimuth compares equal to every value.
        if (lineData1.azimuth > lineData2.azimuth) {
            return 1;
        }
        if (lineData1.azimuth < lineData2.azimuth) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not LineData (or null) throws ClassCastException.
        LineData lineData1 = (LineData) o1;
        LineData lineData2 = (LineData) o2;
        return compareValues(lineData1, lineData2);
    }
}
