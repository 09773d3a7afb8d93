/*
 * Keeps the value label passed to the constructor in a package-visible field, for classes in this
 * package.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ValueLabel;

public class WaypointDataHolder {
    ValueLabel label;

    public WaypointDataHolder(final InterpolationFragment fragment, final ValueLabel label) {
        this.label = label;
    }
}
