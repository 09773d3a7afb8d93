/*
 * Handles a tap in a list dialog by copying a captured coordinate into the coordinate field the
 * user chose. The tapped index picks both the logged label and the target view, so labels and
 * views must hold the same items in the same order. The value goes to the data store under that
 * view's change id, and then the dialog closes.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.List;

class ApplyLocationDialogListener implements DialogInterface.OnClickListener {
    final FeatureFragment owner;
    final Coordinate location;
    final String[] labels;
    final OnValueListener dataStore;
    final List views;

    ApplyLocationDialogListener(FeatureFragment owner, Coordinate location, String[] labels, OnValueListener dataStore, List views) {
        this.owner = owner;
        this.location = location;
        this.labels = labels;
        this.dataStore = dataStore;
        this.views = views;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index outside labels or views throws here, before anything is stored.
        AppLog.verbose( FeatureFragment.TAG + " " + this.owner.featureType + " setLocation " + this.location.formatCoordinates() + " apply to " + this.labels[which]);
        this.dataStore.onValue(((CustomCoordinateEditTextView)this.views.get(which)).getDataChangeId(), this.location.clone());
        dialog.cancel();
    }
}
