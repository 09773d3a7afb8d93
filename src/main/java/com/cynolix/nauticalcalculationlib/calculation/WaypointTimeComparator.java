/*
 * Orders route-plan waypoints by arrival time after removing each one's UTC offset for the chosen
 * time format, so waypoints compare on one common timeline. The raw compare casts both arguments,
 * so any object that is not an ExecutedWaypointInputData throws ClassCastException.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.inputdata.ExecutedWaypointInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanWaypoint;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Comparator;

public class WaypointTimeComparator implements Comparator
{
    TimeFormat observer;

    public WaypointTimeComparator( RoutePlanFragment fragment, TimeFormat observer )
    {
        this.observer = observer;
    }


    public int compareAdjustedTimes( RoutePlanWaypoint waypoint1, RoutePlanWaypoint waypoint2 )
    {
        ExecutedWaypointInputData wpt1 = (ExecutedWaypointInputData) waypoint1;
        ExecutedWaypointInputData wpt2 = (ExecutedWaypointInputData) waypoint2;

        UtcOffset offset1 = wpt1.getTimeForMode(observer);
        UtcOffset offset2 = wpt2.getTimeForMode(observer);

        double t1 = wpt1.arrivalTime;
        double t2 = wpt2.arrivalTime;

        if ( offset1 != null) {
            // Decimal hours become milliseconds, so an offset of 2.5 hours subtracts 9,000,000
            // from the arrival time; a null offset leaves the time as it is.
            double offset = offset1.getDecimalHours() * 60 * 60 * 1000;
            t1 = t1 - offset;
        }

        if ( offset2 != null) {
            double offset = offset2.getDecimalHours() * 60 * 60 * 1000;
            t2 = t2 - offset;
        }

        AppLog.verbose(RoutePlanFragment.logTag + " WaypointExecutionComparator  t1 " + t1 + " t2 " + t2 );

        // Returns only -1, 0 or 1, and equal adjusted times count as equal.
        if (t1 > t2) {
            return 1;
        } else if (t1 < t2) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareAdjustedTimes( (RoutePlanWaypoint) o1, (RoutePlanWaypoint) o2 );
    }
}
