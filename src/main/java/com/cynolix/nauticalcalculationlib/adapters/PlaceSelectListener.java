/*
 * Callback that PlaceSearchAdapter calls with the PlaceItem of a tapped result row.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import com.cynolix.nauticalcalculationlib.ui.items.PlaceItem;

public interface PlaceSelectListener {

    void onPlaceSelected(PlaceItem item);
}
