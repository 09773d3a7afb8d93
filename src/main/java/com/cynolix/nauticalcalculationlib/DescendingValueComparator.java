package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;

import java.util.Comparator;

/**
 * Orders plan entries by lastChange, highest first.
 */
public class DescendingValueComparator implements Comparator<PlanEntry> {

    public DescendingValueComparator(ImportPlanActivity importPlanActivity) {
    }

    public int compareItems(PlanEntry lhs, PlanEntry rhs) {
        // The difference is cast to int, so a gap wider than the int range wraps and can invert
        // the order; a fractional gap below 1 truncates to 0 and counts as equal.
        return (int) (rhs.lastChange - lhs.lastChange);
    }

    public int compare(PlanEntry lhs, PlanEntry rhs) {
        return compareItems(lhs, rhs);
    }
}
