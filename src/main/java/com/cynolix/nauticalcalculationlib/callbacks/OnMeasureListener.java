/*
 * Callback that receives a CalendarDate value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

public interface OnMeasureListener {
    void onMeasure(long key, CalendarDate measure);
}
