/*
 * Forwards each change of a SearchView's query text to the plan adapter's filter on the given
 * activity, and returns false on submit so the view keeps its default handling.
 */
package com.cynolix.nauticalcalculationlib;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ManagePlanActivity activity;

    SearchQueryListener(ManagePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // With no adapter yet, typed text is dropped rather than applied later.
        if (this.activity.planAdapter != null) {
            this.activity.planAdapter.getFilter().filter(s);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
}
