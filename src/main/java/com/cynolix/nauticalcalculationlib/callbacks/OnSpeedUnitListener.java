/*
 * Callback that receives a ShipFieldsData value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;

public interface OnSpeedUnitListener {
    void onSpeedUnit(long key, ShipFieldsData output);
}
