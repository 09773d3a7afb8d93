/*
 * Orders plan entries by their lastChange value, most recent first.
 */
package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;

import java.util.Comparator;

public class PlanComparator implements Comparator<PlanEntry> {
    public PlanComparator(ManagePlanActivity managePlanActivity) {

    }


    /**
     * Long.compare gives the sign without subtraction overflow. For example, lastChange 500
     * against 200 gives Long.compare(200, 500) = -1, so the 500 entry comes first.
     */
    public int compareByDistance(PlanEntry f1, PlanEntry f2) {
            // Later changes sort first.
            return Long.compare(f2.lastChange, f1.lastChange);
    }
    @Override
    public int compare(PlanEntry object1, PlanEntry object2) {
        return compareByDistance(object1, object2);
    }


}
