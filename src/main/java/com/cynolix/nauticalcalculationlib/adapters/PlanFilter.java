/*
 * Filters PlanAdapter's full plan list with a case-insensitive substring match on each
 * description, and publishes the matches as the adapter's shown list while allPlans stays
 * unchanged.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.Filter;

import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;

import java.util.ArrayList;
import java.util.List;

class PlanFilter extends Filter {

    final PlanAdapter adapter;

    PlanFilter(PlanAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // The constraint must not be null. Both sides are lowercased so the match ignores case.
        String filterString = charSequence.toString().toLowerCase();

        FilterResults results = new FilterResults();

        List<PlanEntry> list = adapter.allPlans;

        int count = list.size();
        final ArrayList<PlanEntry> nlist = new ArrayList<>(count);

        PlanEntry filterableString;

        for (int i = 0; i < count; i++) {
            filterableString = list.get(i);
            // Example: the query "Harbor" becomes "harbor" and matches a plan described as "Old
            // HARBOR run".
            if (filterableString.description.toLowerCase().contains(filterString)) {
                nlist.add(filterableString);
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread; the filtered list replaces plans directly, while allPlans keeps
        // every entry for the next filter pass.
        adapter.plans = (ArrayList<PlanEntry>) results.values;
        adapter.notifyDataSetChanged();
    }
}
