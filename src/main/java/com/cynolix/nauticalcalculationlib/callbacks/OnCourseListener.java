/*
 * Callback that receives a Height value together with a long key.
 */
package com.cynolix.nauticalcalculationlib.callbacks;

import com.cynolix.nauticalcalculationlib.measure.Height;

public interface OnCourseListener {
    void onCourse(long key, Height measure);
}
