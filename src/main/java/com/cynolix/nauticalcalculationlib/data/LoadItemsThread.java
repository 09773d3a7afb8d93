package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureContent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Collections;
import java.util.List;

/**
 * Loads the feature list from the database on a background thread and sorts it by index.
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
            List items = FeatureContent.items;
            Collections.sort(items, new ByIndexComparator( this.owner));
            AppLog.info( FeatureListFragment.TAG + " load ITEMS " + items);
            // Any failure is logged and the list stays as it was.
            this.owner.adapter.notifyDataSetChanged();
        } catch(Exception e) {
            AppLog.error( FeatureListFragment.TAG + " load " + e.getMessage());
        }
    }
}
