/*
 * Pairs a PointFixDetection with an int index. Both fields are final and set by the constructor,
 * and index is not range-checked.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixDetection;

public class ObservationWrapper {
    public final PointFixDetection model;
    public final int index;
    public ObservationWrapper(PointFixDetection val, int index) {
        this.model = val;
        this.index = index;
    }
}
