/*
 * Comparator for plan entries: compare passes straight to compareItems, which swaps the operands
 * in Long.compare. Comparing a lastChange of 200 with one of 100 gives a negative result, so the
 * 200 entry comes first, and equal values give 0.
 */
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
        // Later changes sort first.
        return Long.compare(rhs.lastChange, lhs.lastChange);
    }

    public int compare(PlanEntry lhs, PlanEntry rhs) {
        return compareItems(lhs, rhs);
    }
}
