/*
 * Sorts feature items in ascending order of their index field. The fragment given to the
 * constructor is not kept.
 */
package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.ui.items.FeatureItem;

import java.util.Comparator;

public class ByIndexComparator implements Comparator<FeatureItem> {

    public ByIndexComparator(FeatureListFragment fragment) {
    }

    public int compareByIndex(FeatureItem f1, FeatureItem f2)
    {
        // Indexes 2 and 5 give -3, so the item with index 2 comes first.
        return f1.index - f2.index;
    }

    @Override
    public int compare(FeatureItem f1, FeatureItem f2) {
        return compareByIndex(f1, f2);
    }
}
