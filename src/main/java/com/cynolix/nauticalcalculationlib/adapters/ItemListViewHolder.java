/*
 * Caches a waypoint row's text views so ItemListAdapter finds them once per inflated view.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.TextView;

class ItemListViewHolder {
    TextView coordinatePoint;
    TextView    timeStampPoint;
    TextView    course;
    TextView    durationTitle;
    TextView    courseTitle;
    TextView    distance;
    TextView    distanceTitle;
    TextView    number;
    TextView    duration;

}
