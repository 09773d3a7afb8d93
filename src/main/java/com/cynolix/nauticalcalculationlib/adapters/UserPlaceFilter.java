/*
 * Filters user places by name for UserPlaceAdapter. Android's Filter runs performFiltering on a
 * worker thread and publishResults on the UI thread. So the adapter's shown list and its
 * notification are changed only on the UI thread.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.Filter;

import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import java.util.ArrayList;
import java.util.List;

class UserPlaceFilter extends Filter {
    final UserPlaceAdapter adapter;

    UserPlaceFilter(UserPlaceAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {


            // Matching is case-insensitive by lowercasing both sides, and an empty constraint
            // keeps every place because every name contains the empty string.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            List list = adapter.places;
            int count = list.size();
            final ArrayList newList = new ArrayList(count);
            UserPlaceDataModel filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = (UserPlaceDataModel) list.get(i);
                if (filterableString.getName().toLowerCase().contains(constraint)) {
                    newList.add(filterableString);
                }
            }

            result.values = newList;
            result.count = newList.size();

            return result;


    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the shown list with the new result instead of editing it, so places itself is
        // left unchanged.
        adapter.filteredPlaces = (ArrayList<UserPlaceDataModel>) results.values;

        adapter.notifyDataSetChanged();

    }
}
