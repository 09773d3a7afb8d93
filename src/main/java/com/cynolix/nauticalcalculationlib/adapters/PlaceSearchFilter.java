package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.Filter;

import com.cynolix.nauticalcalculationlib.ui.items.PlaceItem;

import java.util.List;

/**
 * Filter for the place search list: it queries the database off the UI thread and then swaps the
 * adapter's item list.
 */
class PlaceSearchFilter extends Filter {

    final PlaceSearchAdapter adapter;

    PlaceSearchFilter(PlaceSearchAdapter adapter) {

        this.adapter = adapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint yields empty results with count 0, so the current items stay as they
        // are.
        if (null != constraint) {
            List<PlaceItem> foundData = adapter.search(constraint.toString());
            results.values = foundData;
            results.count = foundData.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // When no search ran the old items are kept on screen, not cleared; any search result,
        // even an empty one, replaces them.
        if (null != results && null != results.values) {
            adapter.items = (List<PlaceItem>) results.values;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }

    }
}
