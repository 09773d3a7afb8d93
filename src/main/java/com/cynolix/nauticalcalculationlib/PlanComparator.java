package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;

import java.util.Comparator;

public class PlanComparator implements Comparator<PlanEntry> {
    public PlanComparator(ManagePlanActivity managePlanActivity) {

    }


    public int compareByDistance(PlanEntry f1, PlanEntry f2) {
            // Later changes sort first. The difference is cast to int, so gaps under 1 compare
            // as equal and very large gaps can overflow.
            return (int)(f2.lastChange-f1.lastChange);
    }
    @Override
    public int compare(PlanEntry object1, PlanEntry object2) {
        return compareByDistance(object1, object2);
    }


}
