/*
 * Sorts feature items in ascending order of their type's numeric id. The constructor ignores the
 * fragment it is given.
 */
package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.ui.items.FeatureItem;

import java.util.Comparator;

public class ByValueComparator implements Comparator<FeatureItem> {

    public ByValueComparator(FeatureListFragment fragment) {
    }

    public int compareByValue(FeatureItem f1, FeatureItem f2)
    {
        // Ids 4 and 1 give 3, so the item whose id is 1 sorts first.
        return f1.type.getId().intValue() - f2.type.getId().intValue();
    }

    @Override
    public int compare(FeatureItem f1, FeatureItem f2) {
        return compareByValue(f1, f2);
    }
}
