/*
 * Callback that receives a MagneticVariation value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;

public interface OnHeadingListener {
    void onHeading(long key, MagneticVariation value);
}
