package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureContent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Collections;
import java.util.List;

/**
 * Loads the feature list order from the database on a background thread, then sorts it by index
 * on the main thread.
 */
class LoadItemsThread extends Thread {
    final FeatureListFragment owner;

    LoadItemsThread(FeatureListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppLog.info( FeatureListFragment.TAG + " load ");
        try {
            // Record 999 holds the item list; fromJson fills the static FeatureContent.items.
            FeatureContent.fromJson(DatabaseProvider.getDatabase(this.owner.getActivity()).getStringValue(999L));
            // The shown list is sorted and its adapter told on the main thread, which draws it.
            this.owner.getActivity().runOnUiThread(() -> {
                List items = FeatureContent.items;
                Collections.sort(items, new ByIndexComparator( this.owner));
                AppLog.info( FeatureListFragment.TAG + " load ITEMS " + items);
                this.owner.adapter.notifyDataSetChanged();
            });
        } catch(Exception e) {
            // A failure to read the stored order is logged and the list stays as it was.
            AppLog.error( FeatureListFragment.TAG + " load " + e.getMessage());
        }
    }
}
