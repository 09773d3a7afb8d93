/*
 * Callback that receives a UtcOffset value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;

public interface OnRouteListener {
    void onRoute(long key, UtcOffset route);
}
