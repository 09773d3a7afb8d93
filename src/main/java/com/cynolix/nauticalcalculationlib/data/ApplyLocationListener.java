/*
 * Handles a tap in a list dialog by sending a captured coordinate to the data store, keyed by the
 * change id of the chosen coordinate view. The tapped position indexes both labels and views, so
 * the two must line up entry by entry. The dialog is cancelled after the value is handed over.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.List;

/*package*/ class ApplyLocationListener implements DialogInterface.OnClickListener {
    final FeatureFragment owner;
    final Coordinate location;
    final String[] labels;
    final OnValueListener dataStore;
    final List views;

    ApplyLocationListener(FeatureFragment owner, Coordinate location, String[] labels, OnValueListener dataStore, List views) {
        this.owner = owner;
        this.location = location;
        this.labels = labels;
        this.dataStore = dataStore;
        this.views = views;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLog.verbose( FeatureFragment.TAG + " " + this.owner.featureType + " setLocation " + this.location.formatCoordinates() + " apply to " + this.labels[which]);
        // Every entry of views must be a CustomCoordinateEditTextView, or this cast throws.
        this.dataStore.onValue(((CustomCoordinateEditTextView)this.views.get(which)).getDataChangeId(), this.location.clone());
        dialog.cancel();
    }
}
