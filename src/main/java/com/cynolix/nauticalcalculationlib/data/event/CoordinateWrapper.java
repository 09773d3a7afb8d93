/*
 * Wraps one PlanarSkyPoint; model is not final, so it can be replaced later.
 */
package com.cynolix.nauticalcalculationlib.data.event;

import com.cynolix.nauticalcalculationlib.skypoint.PlanarSkyPoint;

public class CoordinateWrapper {

    public PlanarSkyPoint model;
    public CoordinateWrapper(PlanarSkyPoint val) {
        this.model = val;
    }
}
